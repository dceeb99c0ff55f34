/*
 * Callback taking an id and a task id, matching MissionAdapter.OnItemClickListener.
 */
package com.fenlerio.sdk.inner.ui.elp;

public interface OnUserTaskListener {
    void onReceive(int id,int taskId);
}
