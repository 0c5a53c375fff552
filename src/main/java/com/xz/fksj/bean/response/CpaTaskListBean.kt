/*
 * A list of CPA tasks in a response, where each item carries only its task id.
 */
package com.xz.fksj.bean.response

class CpaTaskListBean : ArrayList<CpaTaskListBean.CpaTaskListBeanItem>(){
    data class CpaTaskListBeanItem(
        val taskId: Int = 0
    )
}
