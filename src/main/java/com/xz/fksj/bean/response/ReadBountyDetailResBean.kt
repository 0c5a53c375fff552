package com.xz.fksj.bean.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 阅读赏金详情：当前金额、目标金额与进度(0..1)、按钮与条件文案，以及决定弹框的标记
 * (canReward 可领奖，needMakePackage 需先组包并提示 tipMessage，isFirst 1 首次)。
 */
@Parcelize
data class ReadBountyDetailResBean(
    val currentMoney: String = "",
    val targetMoney: String = "",
    val progress: String = "0",
    val btn: String = "",
    val rewardCondition: String = "",
    val arrivalCondition: String = "",
    val shareTip: String = "",
    val tipMessage: String = "",
    val isFirst: Int = 0,
    val canReward: Boolean = false,
    val needMakePackage: Boolean = false
) : Parcelable
