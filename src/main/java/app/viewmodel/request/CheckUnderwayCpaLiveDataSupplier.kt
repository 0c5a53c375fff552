/*
 * Builds a new, empty UnPeekLiveData for the underway CPA task check result, so each invoke gives
 * the caller its own instance.
 */
package app.viewmodel.request

import com.xz.fksj.bean.response.CheckHaveUnderwayCPATaskResponseBean
import com.xz.fksj.utils.UnPeekLiveData

internal object CheckUnderwayCpaLiveDataSupplier :
    () -> UnPeekLiveData<CheckHaveUnderwayCPATaskResponseBean> {
    override fun invoke(): UnPeekLiveData<CheckHaveUnderwayCPATaskResponseBean> {
        return UnPeekLiveData<CheckHaveUnderwayCPATaskResponseBean>()
    }
}
