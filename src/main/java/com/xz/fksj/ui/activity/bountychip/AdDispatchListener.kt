/*
 * Reloads bounty details through the activity's view model when an ad dispatch finishes or fails.
 */
package com.xz.fksj.ui.activity.bountychip

import com.xz.fksj.bean.response.CrazyBountyReceiveBountyBean
import com.xz.fksj.utils.business.AdDispatchHelper

class AdDispatchListener(
    private val activity: BountyChipActivity, private val bean: CrazyBountyReceiveBountyBean
) : AdDispatchHelper.IAdDispatchListener {

    override fun adComplete() {
        // A finished ad passes true with the received bounty's id and popup money, while an error
        // reloads with no arguments.
        BountyChipActivity.getBountyViewModel(activity)
            .loadBountyDetail(true, bean.id, bean.pop.money)
    }

    override fun onAdError() {
        BountyChipActivity.getBountyViewModel(activity).loadBountyDetail()
    }
}
