package com.lansalix.ad.bean.request

/**
 * The default of 0 lets the bean be built with no arguments.
 */
data class UploadLogIdBean(val logId:Int = 0)
