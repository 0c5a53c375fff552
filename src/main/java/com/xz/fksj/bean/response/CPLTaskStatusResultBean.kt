/*
 * Holds a single integer action type for a CPL task status result.
 */
package com.xz.fksj.bean.response

data class CPLTaskStatusResultBean(
    val actionType:Int
)
