package com.xz.fksj.utils

/**
 * Kotlin top-level forms of the stored flags read by SpExtKt.
 */
fun isFinishNewUserTask(): Boolean = SpExtKt.isFinishNewUserTask()

fun isNeedShowSpeech(): Boolean = SpExtKt.isNeedShowSpeech()

fun isRequestLoginBeforeInterface(): Boolean = SpExtKt.isRequestLoginBeforeInterface()

fun isRequestPreDownload(): Boolean = SpExtKt.isRequestPreDownload()

/**
 * The new-user reward amount the server sent before login, as stored by the pages that receive
 * it.
 */
val newUserRewardMoney: String
    get() = getNewUserRewardMoney()
