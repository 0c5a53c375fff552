/*
 * Supplies a new, empty, mutable list of CashOut entries on each invoke.
 */
package com.xz.fksj.ui.activity.piggyBank

import com.xz.fksj.bean.response.ReceivePiggyBankResponseBean

//  提现列表
object CashOutListFactory : () -> MutableList<ReceivePiggyBankResponseBean.CashOut> {
    override fun invoke(): MutableList<ReceivePiggyBankResponseBean.CashOut> = ArrayList()
}
