/*
 * Wraps a single page number with no default, so every caller must supply one.
 */
package com.xz.fksj.bean.request

data class RequestPageBean(
    val page: Int
)
