package com.xz.fksj.bean.response

import android.os.Parcelable
import com.xz.corelibrary.core.net.ResponseExtendDataClass
import kotlinx.parcelize.Parcelize

/**
 * 碎片合成结果：合成弹框(pop，金额在 pop.extra.money)、到账方式(rewardTo 1 支付宝 2 微信)和
 * 存钱罐数据(piggyBank，extendData[0] == 1 时转去存钱罐页面)。
 */
@Parcelize
data class CrazyBountyComposeBean(
    val pop: CrazyBountyReceiveBountyBean.Pop = CrazyBountyReceiveBountyBean.Pop(),
    val rewardTo: Int = 0,
    val piggyBank: PiggyBankResponseBean = PiggyBankResponseBean()
) : ResponseExtendDataClass(), Parcelable
