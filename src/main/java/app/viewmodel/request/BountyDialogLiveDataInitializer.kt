/*
 * Returns a new, empty MutableLiveData of BountyDialogBean on every call, usable wherever a () ->
 * MutableLiveData function is expected.
 */
package app.viewmodel.request

import androidx.lifecycle.MutableLiveData
import com.xz.fksj.bean.response.BountyDialogBean

internal object BountyDialogLiveDataInitializer : (() -> MutableLiveData<BountyDialogBean>) {
    override fun invoke(): MutableLiveData<BountyDialogBean> {
        return MutableLiveData<BountyDialogBean>()
    }
}
