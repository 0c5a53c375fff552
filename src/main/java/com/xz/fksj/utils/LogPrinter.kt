package com.xz.fksj.utils

/**
 * Debug log of any value under the MyLogger tag.
 */
object LogPrinter {
    fun print(value: Any?) {
        MyLogger.d(value.toString())
    }
}
