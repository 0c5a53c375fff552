/*
 * Immutable request body for claiming a task reward. It carries the task and rule ids, the reward
 * type and a depositPigBank flag, all as plain ints. The constructor takes them in a different
 * order from the field declarations: taskId, ruleId, rewardType, depositPigBank.
 */
package com.xz.fksj.bean.request;

public final class RequestGetTaskRewardBean {
    public final int depositPigBank;
    public final int rewardType;
    public final int ruleId;
    public final int taskId;

    public RequestGetTaskRewardBean(int taskId, int ruleId, int rewardType, int depositPigBank) {
        this.taskId = taskId;
        this.ruleId = ruleId;
        this.rewardType = rewardType;
        this.depositPigBank = depositPigBank;
    }

    public final int getDepositPigBank() {
        return this.depositPigBank;
    }

    public final int getRewardType() {
        return this.rewardType;
    }

    public final int getRuleId() {
        return this.ruleId;
    }

    public final int getTaskId() {
        return this.taskId;
    }
}
