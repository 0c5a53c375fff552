/*
 * Creates a fresh MutableLiveData with no value for MellaFen draw-reward results, so separate
 * invokes return separate instances.
 */
package app.viewmodel.request

import androidx.lifecycle.MutableLiveData
import com.xz.fksj.bean.response.MellaFenDrawRewardBean

internal object MellaFenDrawRewardLiveDataSupplier :
    () -> MutableLiveData<MellaFenDrawRewardBean> {
    override fun invoke(): MutableLiveData<MellaFenDrawRewardBean> {
        return MutableLiveData<MellaFenDrawRewardBean>()
    }
}
