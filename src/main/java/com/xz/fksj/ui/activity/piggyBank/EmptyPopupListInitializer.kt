package com.xz.fksj.ui.activity.piggyBank

import com.xz.fksj.bean.response.PiggyBankHomeData

/**
 * 空集合：初始化Popup列表
 * */
internal val emptyPopupListInitializer :() -> MutableList<PiggyBankHomeData.PopupBean> = {
    ArrayList()
}
