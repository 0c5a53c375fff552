/*
 * Returns a fresh, empty UnPeekLiveData for new-user task reward beans each time the object is
 * invoked.
 */
package app.viewmodel.request

import com.xz.fksj.bean.response.NewUserTaskRewardBean
import com.xz.fksj.utils.UnPeekLiveData

object NewUserTaskRewardLiveDataProvider : () -> UnPeekLiveData<NewUserTaskRewardBean> {
    override fun invoke(): UnPeekLiveData<NewUserTaskRewardBean> {
        return UnPeekLiveData()
    }
}
