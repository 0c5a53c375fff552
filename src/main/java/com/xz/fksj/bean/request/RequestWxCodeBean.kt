/*
 * Holds a required code and source, while origin, packages and systemAppCount fall back to
 * defaults when omitted.
 */
package com.xz.fksj.bean.request

data class RequestWxCodeBean(val code: String, val origin: Int = 0, val packages: String = "" , val source: Int, val systemAppCount: Int = 0)
