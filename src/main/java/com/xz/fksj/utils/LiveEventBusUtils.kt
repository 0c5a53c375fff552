/*
 * Navigation helpers that steer the main screen by posting a tab index to the LiveEventBus channel
 * "mainActivityTabSelect" and, where needed, a payload to a dialog channel. Most helpers first
 * start MainActivity and then post; startActivity returns without waiting, so the posts are made
 * before the new activity is shown. Helpers that read "is_need_show_ysb" raise the chosen index by
 * one when that flag is true.
 */
package com.xz.fksj.utils

import android.content.Context
import android.content.Intent
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xz.fksj.ui.activity.invite.InviteActivity
import com.xz.fksj.ui.activity.main.MainActivity

/**
 * Starts no activity, so the tab switch and the dialog request reach only observers that are
 * already registered; type defaults to an empty string.
 */
fun Context.showTaskDispatch(type: String = "") {
    LiveEventBus.get<Any>("mainActivityTabSelect").post(0)
    LiveEventBus.get<Any>("showTaskDispatchDialog").post(type)
}

fun Context.showMellaFen() {
    if (SpUtils.getBoolean("is_need_show_ysb")) {
        LiveEventBus.get<Any>("mainActivityTabSelect").post(3)
    } else {
        LiveEventBus.get<Any>("mainActivityTabSelect").post(2)
    }
}

/**
 * With "is_need_show_ysb" true this selects tab 2, otherwise tab 1.
 */
fun Context.goMainActivityAndSelectDailyTask() {
    this.startActivity(Intent(this, MainActivity::class.java))
    if (SpUtils.getBoolean("is_need_show_ysb")) {
        LiveEventBus.get<Any>("mainActivityTabSelect").post(2)
    } else {
        LiveEventBus.get<Any>("mainActivityTabSelect").post(1)
    }
}

fun Context.goMainActivityAndSelectHome() {
    this.startActivity(Intent(this, MainActivity::class.java))
    LiveEventBus.get<Any>("mainActivityTabSelect").post(0)
}


fun Context.goHomeFragmentAndTaskDispatch(type: String = "") {
    // The flag is written before navigating, so it is already set when the tab and dialog events
    // are posted.
    SpUtils.putBaseType("unnecessary_refresh_daily", true)
    this.startActivity(Intent(this, MainActivity::class.java))
    LiveEventBus.get<Any>("mainActivityTabSelect").post(0)
    LiveEventBus.get<Any>("showTaskDispatchDialog").post(type)
}


fun Context.goMainActivityAndSelectHomeFragmentShowNewUserTaskDialog() {
    this.startActivity(Intent(this, MainActivity::class.java))
    LiveEventBus.get<Any>("mainActivityTabSelect").post(0)
    LiveEventBus.get<Any>("show_new_user_task_dialog").post(false)
}


fun Context.goMainActivityAndSelectMellaFen() {
    this.startActivity(Intent(this, MainActivity::class.java))
    if (SpUtils.getBoolean("is_need_show_ysb")) {
        LiveEventBus.get<Any>("mainActivityTabSelect").post(3)
    } else {
        LiveEventBus.get<Any>("mainActivityTabSelect").post(2)
    }
}

/**
 * Opens InviteActivity directly and posts no tab event.
 */
fun Context.goMainActivityAndSelectInviteFragment() {
    this.startActivity(Intent(this, InviteActivity::class.java))
}


/**
 * Runs the same start-and-post sequence as
 * goMainActivityAndSelectHomeFragmentShowNewUserTaskDialog, including posting false to the
 * new-user dialog channel.
 */
fun Context.goMainActivityAndShowNewUserTask() {
    this.startActivity(Intent(this, MainActivity::class.java))
    LiveEventBus.get<Any>("mainActivityTabSelect").post(0)
    LiveEventBus.get<Any>("show_new_user_task_dialog").post(false)
}
