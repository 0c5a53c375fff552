/*
 * Returns a new, empty UnPeekLiveData holding CheckHaveUnderwayCPATaskResponseBean each time it is
 * invoked, so every call gets a separate instance.
 */
package app.viewmodel.request

import com.xz.fksj.bean.response.CheckHaveUnderwayCPATaskResponseBean
import com.xz.fksj.utils.UnPeekLiveData

internal object UnderwayCpaLiveDataSupplier : () -> UnPeekLiveData<CheckHaveUnderwayCPATaskResponseBean> {
    override fun invoke(): UnPeekLiveData<CheckHaveUnderwayCPATaskResponseBean> {
        return UnPeekLiveData<CheckHaveUnderwayCPATaskResponseBean>()
    }
}
