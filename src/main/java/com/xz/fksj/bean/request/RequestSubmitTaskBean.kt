package com.xz.fksj.bean.request

import f.k.c.i_2

/**
 * Neither field has a default, so taskId and content are always required.
 */
data class RequestSubmitTaskBean(
    val taskId: Int,
    val content: i_2
)
