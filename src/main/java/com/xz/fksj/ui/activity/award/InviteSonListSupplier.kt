/*
 * A single shared function object, reachable from Java as a field, that returns a new empty
 * ArrayList of InviteSon entries on every call, so callers never share one list.
 */
package com.xz.fksj.ui.activity.award

import com.xz.fksj.bean.response.InviteDoubleGetTaskRewardDetailResponseBean

class InviteSonListSupplier private constructor() : () -> MutableList<InviteDoubleGetTaskRewardDetailResponseBean.InviteSon> {

    companion object {
        @JvmField
        val instance: InviteSonListSupplier = InviteSonListSupplier()
    }

    override fun invoke(): MutableList<InviteDoubleGetTaskRewardDetailResponseBean.InviteSon> {
        return ArrayList()
    }

}
