package com.xz.fksj.ui.activity.piggyBank

import com.xz.fksj.bean.response.PiggyBankHomeData

/**
 * 空集合：初始化升级列表
 * */
internal val emptyUpgradeListInitializer :() -> MutableList<PiggyBankHomeData.Upgrade> = {
    ArrayList()
}
