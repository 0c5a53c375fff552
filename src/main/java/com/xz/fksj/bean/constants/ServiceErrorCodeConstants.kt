package com.xz.fksj.bean.constants

/**
 * 服务端业务错误码。
 */
object ServiceErrorCodeConstants {

    /** 任务已被抢完（名额已满）。 */
    const val TASK_SOLD_OUT = 1801

    /** 任务已下线或已过期。 */
    const val TASK_OFFLINE = 1802

    /** 今日接任务次数已达上限。 */
    const val TASK_DAILY_LIMIT = 1803

    /** 该任务已做过，不能重复接取。 */
    const val TASK_ALREADY_DONE = 1804

    /**
     * 开始任务失败：these codes get the "take task failed" handling (dialog or toast and close)
     * instead of the general error routing.
     */
    fun isStartTaskFail(code: Int): Boolean =
        code == TASK_SOLD_OUT || code == TASK_OFFLINE || code == TASK_DAILY_LIMIT || code == TASK_ALREADY_DONE
}
