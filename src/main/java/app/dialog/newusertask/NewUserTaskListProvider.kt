package app.dialog.newusertask

import com.xz.fksj.bean.response.NewUserTaskDataBean

/**
 * Supplies a new empty list of new-user tasks.
 */
class NewUserTaskListProvider : () -> MutableList<NewUserTaskDataBean.ListBean> {
    /**
     * Each call yields a separate list, so callers never share one.
     */
    override fun invoke(): MutableList<NewUserTaskDataBean.ListBean> = mutableListOf()

    companion object {
        val INSTANCE = NewUserTaskListProvider()
    }
}
