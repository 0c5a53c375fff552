/*
 * Holds one new-user task response: overall status, reward amounts, display text and the task
 * entries with their apps and tips. Every property has a default, so the whole tree can be built
 * with no arguments. @Parcelize generates the Parcelable code for the outer class and each nested
 * class, so the whole object can be passed through a Bundle or Intent. @Keep protects the class
 * from shrinking.
 */
package com.xz.fksj.bean.response

import android.os.Parcelable
import androidx.annotation.Keep
import com.xz.corelibrary.core.net.ResponseExtendDataClass
import kotlinx.parcelize.Parcelize

/**
 * 新手任务数据
 */
@Keep
@Parcelize
data class NewUserTaskDataBean(
    val isReceived: Boolean = false,
    val button: String = "",
    val label: String = "",
    val receiveSuccessNumTxt: String = "",
    val list: List<ListBean> = emptyList(),
    val money: String = "0.00",
    val process: List<String> = listOf(),
    //状态：1=领取新手礼品（只显示领取按钮 不显示因领取积分过少无法提现 无法查询新手红包按钮），2=进行中 3=已完成
    val status: Int = 0,
    val statusTxt: String = "",
    val tag: String = "",//新手任务要求
    val tips: List<Tip> = emptyList(),
    val title: String = "",
    val uint: String = "",
    val receiveSuccessList: List<String> = emptyList(),
    val tip: String = "",
    val rewardToDesc: String = "",
    val virtualMoney: Double = 0.0,
    val welfareGuide: List<String> = mutableListOf(),
    val welfareGuideButton: String = ""
) : ResponseExtendDataClass(), Parcelable
{
    // One task entry. status, subStatus and isSelect are var so the UI can change an item in
    // place. They are constructor properties, so they take part in equals and hashCode, and
    // changing them on an item stored in a hash set or map key breaks lookups.
    @Keep
    @Parcelize
    data class ListBean(
        val advertTypeId: Int = 0,//广告类型 1=CPS卡片,2= CPC 点击广告,3=CPA激活广告（其他广告商的广告 advertTypeId 都是0，广告逻辑以各个广告商逻辑为准）
        val app: App = App(),
        val appId: Int = 0,//appId
        val isForce: Int = 0,//是否强制执行 0：否，1：是
        val itemId: Int = 0,
        val newUserTaskStatus: Int = 0,//1：未开启，2：已开启，3：等待达成（完播）
        val playTime: Int = 0,//任务时长
        var status: Int = 0,//status 0默认 1：首次开启 2：等待看连续广告 3：等待看单个（非连续） 4：可领取
        var subStatus: Int = 0,//是否是连续广告 1,2,3 以及默认0（0，1为非连续，2为连续）
        val taskId: Int = 0, //新手任务id
        val taskTypeId: Int = 0,//任务类型 ：1=CPS,2=CPA,3=CPC,4=微信小程序,5=call_up,10=新手任务，12=体验任务，13=签到任务,14=推广组任务,15=分享任务,16=广告任务,18=热门活动,20=点击领金币,21=观看激励视频,22=观看激励视频翻倍 23=点击领金币翻倍，24=幸运翻牌，26=邀请好友任务，30=小游戏，100=金币直接兑换现金任务,
        var isSelect: Boolean = false,
    ) : Parcelable
    {
        // Download details of the app tied to a task; ListBean defaults it to an App() whose
        // strings are all empty and whose ids are zero.
        @Keep
        @Parcelize
        data class App(
            val appId: Int = 0,
            val appName: String = "",//app名称
            val downloadMethod: Int = 0,//下载方式 1:其他，2:浏览器
            var downloadUrl: String = "",//下载地址
            val iconUrl: String = "",
            val packageName: String = "", //包名
            val packageSize: String = "",//包大小
            val subtitle: String = ""//副标题
        ) : Parcelable
    }

    // Pairs a title with its highLight strings; both default to empty.
    @Keep
    @Parcelize
    data class Tip(
        val highLight: List<String> = emptyList(),
        val title: String = ""
    ) : Parcelable
}
