/*
 * Holds one isNeed flag, false when absent, as a ResponseExtendDataClass subtype.
 */
package com.xz.fksj.bean.response

import com.xz.corelibrary.core.net.ResponseExtendDataClass

data class CheckHaveForceKeepTaskResponseBean(
    val isNeed: Boolean = false
) : ResponseExtendDataClass()
