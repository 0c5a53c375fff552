/*
 * Returns a new, empty MutableLiveData for retry rand-reward results on every invoke, one instance
 * per call.
 */
package app.viewmodel.request

import androidx.lifecycle.MutableLiveData
import com.xz.fksj.bean.response.RetryRandRewardBean

internal object RetryRandRewardLiveDataSupplier :
    () -> MutableLiveData<RetryRandRewardBean> {
    override fun invoke(): MutableLiveData<RetryRandRewardBean> {
        return MutableLiveData<RetryRandRewardBean>()
    }
}
