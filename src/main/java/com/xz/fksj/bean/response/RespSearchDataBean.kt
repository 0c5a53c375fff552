/*
 * One page of search results, with paging position and an end flag.
 */
package com.xz.fksj.bean.response

data class RespSearchDataBean(
        val currentPage: Int = 0,
        val isEnd: Boolean = false,
        val list: List<TaskListByTypeResponseBean.TaskItem> = ArrayList()
)
