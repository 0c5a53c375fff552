package com.xz.fksj.ui.activity.piggyBank

import com.xz.fksj.bean.response.PiggyBankHomeData

/**
 * 空集合：初始化规则列表
 * */
internal val emptyRuleListInitializer :() -> MutableList<PiggyBankHomeData.Rule> = {
    ArrayList()
}
