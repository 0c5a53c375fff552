package com.xz.fksj.ui.activity.piggyBank

import com.xz.fksj.bean.response.PiggyBankBonusData

/**
 * 空集合：初始化福利列表
 * */
internal val emptyBonusListInitializer :()->MutableList<PiggyBankBonusData.PiggyBankBonusListData> = {
    ArrayList()
}
