/*
 * Replacement for Tencent's old cloud-storage SDK (not the real SDK): uploads a file under the
 * given id (a path such as /photo/20260101/<uuid>).
 */
package com.tencent.upload.task.impl;

import com.tencent.upload.Const;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.UploadTask;

public class FileUploadTask extends UploadTask {
    public FileUploadTask(String bucket, String filePath, String fileId, String attribute, IUploadTaskListener listener) {
        super(filePath, fileId, attribute, listener);
        this.bucket = bucket;
        fileType = Const.FileType.File;
    }
}
