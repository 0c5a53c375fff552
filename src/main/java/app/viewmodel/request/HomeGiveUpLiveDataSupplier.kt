/*
 * Yields a new, empty UnPeekLiveData for home give-up responses each time it is invoked, never a
 * shared one.
 */
package app.viewmodel.request

import com.xz.fksj.bean.request.HomeGiveUpResponseBean
import com.xz.fksj.utils.UnPeekLiveData

internal object HomeGiveUpLiveDataSupplier : () -> UnPeekLiveData<HomeGiveUpResponseBean> {
    override fun invoke(): UnPeekLiveData<HomeGiveUpResponseBean> {
        return UnPeekLiveData<HomeGiveUpResponseBean>()
    }
}
