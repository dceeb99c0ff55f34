/*
 * Replacement for Tencent's old cloud-storage SDK (not the real SDK): uploads a photo; the
 * storage host names it.
 */
package com.tencent.upload.task.impl;

import com.tencent.upload.Const;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.UploadTask;

public class PhotoUploadTask extends UploadTask {
    public PhotoUploadTask(String filePath, IUploadTaskListener listener) {
        super(filePath, null, null, listener);
        fileType = Const.FileType.Photo;
    }
}
