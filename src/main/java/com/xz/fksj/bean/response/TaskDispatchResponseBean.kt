package com.xz.fksj.bean.response

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.xz.corelibrary.core.net.ResponseExtendDataClass
import kotlinx.parcelize.Parcelize

/**
 * 任务分发（找任务）结果：已完成任务数标题、两排筛选 Tab、分发的任务列表和正在试玩的任务。
 * Every field has a default, so Gson fills what the server leaves out with blanks and zeros.
 * extendData (from ResponseExtendDataClass) is not parcelled; it carries the request's own
 * arguments back to the observer only.
 */
@Parcelize
data class TaskDispatchResponseBean(
    val title: String = "",
    val totalTaskCount: String = "",
    val taskList: List<Task> = listOf(),
    val screenMoney: List<TabType> = listOf(),
    val screenTypes: List<TabType> = listOf(),
    val playingTask: PlayingTask = PlayingTask()
) : ResponseExtendDataClass(), Parcelable {

    /**
     * One dispatched task card. The is* flags are 0/1 ints as the server sends them.
     */
    @Parcelize
    data class Task(
        val taskId: Int = 0,
        val appIcon: String = "",
        val appName: String = "",
        val require: String = "",
        val typeDesc: String = "",
        val tags: List<TagBean> = listOf(),
        val isNewOnline: Int = 0,
        val isCPLTask: Int = 0,
        val isFragment: Int = 0,
        val isUseCard: Int = 0,
        val rewardMoneyLeftText: String = "",
        val rewardMoneyCenterText: String = "",
        val rewardMoneyRightText: String = "",
        //任务状态 0-4 试玩中, 5 待领赏
        val status: Int = 0
    ) : Parcelable {
        /** Call form of [isCPLTask] used by some Kotlin callers; Java sees the property getter. */
        @JvmName("isCPLTaskValue")
        fun isCPLTask(): Int = isCPLTask

        /** Call form of [isFragment]; the same value as the property. */
        @JvmName("isFragmentValue")
        fun isFragment(): Int = isFragment
    }

    /** A task label; tagType 14 and 15 have their own colours in the adapters. */
    @Parcelize
    data class TagBean(
        val tag: String = "",
        val tagType: Int = 0
    ) : Parcelable

    /**
     * A filter tab (money range or task type). isSelect is client state, toggled by taps.
     */
    @Parcelize
    data class TabType(
        val id: Int = 0,
        val desc: String = "",
        var isSelect: Boolean = false
    ) : Parcelable

    /**
     * The task the user is already playing. isHadPlayingTask 0 means there is none, and the other
     * fields are then blank.
     */
    @Parcelize
    data class PlayingTask(
        @SerializedName("isHadPlayingTask")
        private val hadPlayingTask: Int = 0,
        val taskId: Int = 0,
        @SerializedName("isUseCard")
        private val useCard: Int = 0,
        val appIcon: String = "",
        val appName: String = "",
        val leftTime: String = "",
        val require: String = "",
        val icons: List<String> = listOf(),
        val rewardMoneyLeftText: String = "",
        val rewardMoneyCenterText: String = "",
        val rewardMoneyRightText: String = ""
    ) : Parcelable {
        fun isHadPlayingTask(): Int = hadPlayingTask

        fun isUseCard(): Int = useCard
    }
}
