/*
 * Supplies a fresh, empty mutable list of notice bar entries each time this zero-argument function
 * object is invoked.
 */
package com.xz.fksj.ui.activity.award

import com.xz.fksj.bean.response.InviteDoubleGetTaskRewardDetailResponseBean

class NoticeBarListFactory : Function0<MutableList<InviteDoubleGetTaskRewardDetailResponseBean.NoticeBar>> {
    override fun invoke() = ArrayList<InviteDoubleGetTaskRewardDetailResponseBean.NoticeBar>()
}
