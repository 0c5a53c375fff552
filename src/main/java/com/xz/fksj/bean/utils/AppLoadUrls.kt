package com.xz.fksj.bean.utils

/*
 * Kotlin top-level forms of the app-load values read by AppLoadUtilsKt.
 */

fun getNewUserGuide(): Int = AppLoadUtilsKt.getNewUserGuide()

fun getServiceUrl(): String = AppLoadUtilsKt.getServiceUrl()

fun getUserAgreement(): String = AppLoadUtilsKt.getUserAgreement()

fun getUserPrivacy(): String = AppLoadUtilsKt.getUserPrivacy()
