package com.xz.fksj.ui.activity.piggyBank

import com.xz.fksj.bean.response.PiggyBankBonusData

/**
 * 空集合：初始化冻结列表
 * */
internal val emptyFreezeListInitializer:()->MutableList<PiggyBankBonusData.FreezeListData> = {
    ArrayList()
}
