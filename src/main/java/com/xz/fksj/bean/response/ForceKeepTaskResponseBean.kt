package com.xz.fksj.bean.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 强制保活任务页：赏金金额与文案、标签、需完成个数(finishNo/targetNo)、每个任务的试玩秒数和任务列表。
 */
data class ForceKeepTaskResponseBean(
    val title: String = "",
    val money: String = "",
    val labels: List<String> = listOf(),
    val button: String = "",
    val toast: String = "",
    val tip: String = "",
    val finishNo: Int = 0,
    val targetNo: Int = 0,
    val tryPlayTime: Int = 0,
    val list: List<TaskItem> = listOf()
) {

    /**
     * One app to keep. status: -1 unavailable, 0 not started, 1 playing, 2 done; subStatus tells
     * the in-progress steps apart. taskTypeId 13 is the watch-video task. status is var because
     * the page marks a started task as playing locally.
     */
    @Parcelize
    data class TaskItem(
        val taskId: Int = 0,
        var status: Int = 0,
        val subStatus: Int = 0,
        val taskTypeId: Int = 0,
        val app: App = App()
    ) : Parcelable {

        /**
         * The app to download and open. install and downloadUrl are var: the page flags an app it
         * finds installed and swaps in a fresh download link. downloadMethod 1 in-app, 2 browser.
         */
        @Parcelize
        data class App(
            val appName: String = "",
            val iconUrl: String = "",
            val packageName: String = "",
            val packageSize: String = "",
            var downloadUrl: String = "",
            val downloadMethod: Int = 0,
            var install: Boolean = false
        ) : Parcelable
    }
}
