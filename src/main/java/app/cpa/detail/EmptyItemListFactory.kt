/*
 * Creates a new empty task-item list on each call, used as itemList's lazy initializer.
 */
package app.cpa.detail

import com.xz.fksj.bean.response.TaskListByTypeResponseBean

object EmptyItemListFactory : () -> MutableList<TaskListByTypeResponseBean.TaskItem>{
    override fun invoke() = arrayListOf<TaskListByTypeResponseBean.TaskItem>()
}
