package com.fenlerio.sdkall;

public final class BuildConfig {
    static {
        Boolean.parseBoolean("true");
    }
}
