/*
 * Subclass of LSSdkManager whose constructor sets the inherited request field from
 * LeiShenRequest.getInstance, passing whatever inherited mCtx holds at that point.
 */
package com.fenlerio.sdkall;

import android.util.Log;

import com.fenlerio.sdkall.frame.LSSdkManager;
import com.fenlerio.sdkall.sdk.request.LeiShenRequest;

public class LSManager extends LSSdkManager {
    public LSManager() {
        Log.e("-DEV-", "---------------- LSManager construtor -------------------");
        request = LeiShenRequest.getInstance(mCtx);
    }
}
