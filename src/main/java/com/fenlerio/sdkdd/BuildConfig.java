package com.fenlerio.sdkdd;

public final class BuildConfig {
    static {
        Boolean.parseBoolean("true");
    }
}
