/*
 * Adds a single help string, defaulting to empty, to ResponseExtendDataClass.
 */
package com.xz.fksj.bean.utils

import com.xz.corelibrary.core.net.ResponseExtendDataClass

data class ExtendResponseData(val help: String = "") : ResponseExtendDataClass()
