/*
 * Request body whose only field is the popup type to ask for.
 */
package com.xz.fksj.bean.request

data class RequestDialogDataBean(
    val popType: Int
)
