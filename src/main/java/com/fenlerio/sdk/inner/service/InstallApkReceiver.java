/*
 * Installs an APK when the system reports a finished download whose id was registered in the
 * shared uiState.downloadApkNames map. The file comes from the external storage "download" folder,
 * and the id is removed from the map afterwards.
 */
package com.fenlerio.sdk.inner.service;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;

import com.fenlerio.sdk.inner.ui.uiState;
import com.fenlerio.sdk.inner.utils.CommonFunctionUtils;

import java.io.File;

public class InstallApkReceiver extends BroadcastReceiver {
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onReceive(Context context, Intent intent) {
        //通过广播得到对应的ID值

        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        // Ids missing from the map are ignored, as is -1 when the extra is absent, so unrelated
        // downloads trigger no install.
        if(!uiState.downloadApkNames.keySet().contains(downloadId)){
            return;
        }
        File file = new File(Environment.getExternalStorageDirectory() + "/download/" + uiState.downloadApkNames.get(downloadId));
      CommonFunctionUtils.install(file, context);
        uiState.downloadApkNames.remove(downloadId);
    }
}
