/*
 * Returns a new, empty MutableLiveData of CrazyBountyReceiveBountyBean on every call, so each
 * caller gets its own instance rather than a shared one.
 */
package app.viewmodel.request

import androidx.lifecycle.MutableLiveData
import com.xz.fksj.bean.response.CrazyBountyReceiveBountyBean

internal object ReceiveBountyLiveDataInitializer :
    (() -> MutableLiveData<CrazyBountyReceiveBountyBean>) {
    override fun invoke(): MutableLiveData<CrazyBountyReceiveBountyBean> {
        return MutableLiveData<CrazyBountyReceiveBountyBean>()
    }
}
