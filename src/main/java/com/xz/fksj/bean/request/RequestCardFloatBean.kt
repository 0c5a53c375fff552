/*
 * Request body holding one source code, which defaults to 0 when the caller omits it.
 */
package com.xz.fksj.bean.request

data class RequestCardFloatBean(
    val source: Int = 0
)
