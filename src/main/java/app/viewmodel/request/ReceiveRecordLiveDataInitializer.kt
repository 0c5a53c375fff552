/*
 * Returns a new, empty UnPeekLiveData of CrazyBountyReceiveRecordBean on every call, so each
 * caller gets its own instance rather than a shared one.
 */
package app.viewmodel.request

import com.xz.fksj.bean.response.CrazyBountyReceiveRecordBean
import com.xz.fksj.utils.UnPeekLiveData

internal object ReceiveRecordLiveDataInitializer :
    (() -> UnPeekLiveData<CrazyBountyReceiveRecordBean>) {
    override fun invoke(): UnPeekLiveData<CrazyBountyReceiveRecordBean> {
        return UnPeekLiveData<CrazyBountyReceiveRecordBean>()
    }
}
