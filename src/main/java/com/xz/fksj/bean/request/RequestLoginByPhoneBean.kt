/*
 * Holds the phone number and code for a phone login request; packages and systemAppCount fall back
 * to an empty string and zero.
 */
package com.xz.fksj.bean.request

data class RequestLoginByPhoneBean(
    val phone: String,
    val code: String,
    val packages: String = "",
    val systemAppCount: Int = 0
)
