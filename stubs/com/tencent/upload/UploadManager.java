/*
 * Replacement for Tencent's old cloud-storage SDK (not the real SDK): runs upload tasks and
 * commands (stat, copy, delete) one after another on a background thread, against the storage
 * host http://<bucket>-<appid>.<image|file>.myqcloud.com/ (see ITask).
 */
package com.tencent.upload;

import android.content.Context;

import com.tencent.upload.task.ITask;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UploadManager {
    private final String appid;
    private final Map<Integer, ITask> tasks = new ConcurrentHashMap<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "upload-manager");
        t.setDaemon(true);
        return t;
    });

    public UploadManager(Context context, String appid, Const.FileType fileType, String persistenceId) {
        this.appid = appid;
    }

    public boolean upload(ITask task) {
        return submit(task);
    }

    public boolean sendCommand(ITask task) {
        return submit(task);
    }

    private boolean submit(ITask task) {
        if (task == null || tasks.containsKey(task.getTaskId())) return false;
        tasks.put(task.getTaskId(), task);
        executor.execute(() -> {
            task.run(appid);
            if (task.getTaskState() != ITask.TaskState.PAUSE) tasks.remove(task.getTaskId());
        });
        return true;
    }

    /** A task still waiting is held back until resume. */
    public boolean pause(int taskId) {
        ITask task = tasks.get(taskId);
        return task != null && task.moveState(ITask.TaskState.WAITING, ITask.TaskState.PAUSE);
    }

    public boolean resume(int taskId) {
        ITask task = tasks.remove(taskId);
        return task != null && task.moveState(ITask.TaskState.PAUSE, ITask.TaskState.WAITING) && submit(task);
    }

    /** A task not yet sent is dropped. */
    public boolean cancel(int taskId) {
        ITask task = tasks.get(taskId);
        return task != null && (task.moveState(ITask.TaskState.WAITING, ITask.TaskState.CANCEL)
                || task.moveState(ITask.TaskState.PAUSE, ITask.TaskState.CANCEL));
    }
}
