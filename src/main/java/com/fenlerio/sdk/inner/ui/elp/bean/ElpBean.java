/*
 * Holds one task record: a row id, a task id, a float reward, a description and an int receive
 * flag. The public fields can be set directly or through the camel-case getters and setters, which
 * only read or assign them. toString prints every field under its field name.
 */
package com.fenlerio.sdk.inner.ui.elp.bean;

public class ElpBean {

    public int id;
    public int task_id;        // 任务ID
    public float task_reward;  // 任务奖励
    public String task_desc;   // 任务描述
    /**
     * Kept as an int rather than a boolean, and nothing here limits which values it takes.
     */
    public int is_receive;     // 是否达成领取

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTaskId() {
        return task_id;
    }

    public void setTaskId(int taskId) {
        this.task_id = taskId;
    }

    public float getTaskReward() {
        return task_reward;
    }

    public void setTaskReward(float taskReward) {
        this.task_reward = taskReward;
    }

    public String getTaskDesc() {
        return task_desc;
    }

    public void setTaskDesc(String taskDesc) {
        this.task_desc = taskDesc;
    }

    public int getIsReceive() {
        return is_receive;
    }

    public void setIsReceive(int isReceive) {
        this.is_receive = isReceive;
    }

    @Override
    public String toString() {
        return "ElpBean{" +
                "id=" + id +
                ", task_id=" + task_id +
                ", task_reward=" + task_reward +
                ", task_desc='" + task_desc + '\'' +
                ", is_receive=" + is_receive +
                '}';
    }
}
