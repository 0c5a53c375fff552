package com.xz.fksj.ui.activity.piggyBank

import com.xz.fksj.bean.response.PiggyBankRewardListData

/**
 * 空集合：初始化奖励列表
 * */
internal val emptyRewardListInitializer:()->MutableList<PiggyBankRewardListData.RewardListData> = {
    ArrayList()
}
