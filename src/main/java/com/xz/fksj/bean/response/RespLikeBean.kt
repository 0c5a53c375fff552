/*
 * Reports whether a like succeeded, extending the shared response base class.
 */
package com.xz.fksj.bean.response

import com.xz.corelibrary.core.net.ResponseExtendDataClass

data class RespLikeBean(
    val success: Boolean = false //是否点赞成功
) : ResponseExtendDataClass()
