/*
 * Returns a new, empty MutableLiveData of CrazyBountyDetailBean on every call, so each caller gets
 * its own instance rather than a shared one.
 */
package app.viewmodel.request

import androidx.lifecycle.MutableLiveData
import com.xz.fksj.bean.response.CrazyBountyDetailBean

internal object DetailLiveDataInitializer : (() -> MutableLiveData<CrazyBountyDetailBean>) {
    override fun invoke(): MutableLiveData<CrazyBountyDetailBean> {
        return MutableLiveData<CrazyBountyDetailBean>()
    }
}
