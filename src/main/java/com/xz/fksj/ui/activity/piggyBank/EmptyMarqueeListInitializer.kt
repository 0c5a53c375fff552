package com.xz.fksj.ui.activity.piggyBank

import com.xz.fksj.bean.response.PiggyBankHomeData

/**
 * 空集合：初始化跑马灯列表
 * */
internal val emptyMarqueeListInitializer :() -> MutableList<PiggyBankHomeData.Marquee> = {
    ArrayList()
}
