/*
 * Returns a new, empty MutableLiveData of CrazyBountyComposeBean on every call, usable wherever a
 * () -> MutableLiveData function is expected.
 */
package app.viewmodel.request

import androidx.lifecycle.MutableLiveData
import com.xz.fksj.bean.response.CrazyBountyComposeBean

internal object ComposeLiveDataInitializer : (() -> MutableLiveData<CrazyBountyComposeBean>) {
    override fun invoke(): MutableLiveData<CrazyBountyComposeBean> {
        return MutableLiveData<CrazyBountyComposeBean>()
    }
}
