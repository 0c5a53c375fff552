/*
 * Supplies a new, empty UnPeekLiveData that accepts null new-user task data beans, once per call.
 */
package app.viewmodel.request

import com.xz.fksj.bean.response.NewUserTaskDataBean
import com.xz.fksj.utils.UnPeekLiveData

object NewUserTaskDataLiveDataProvider : () -> UnPeekLiveData<NewUserTaskDataBean?> {
    override fun invoke(): UnPeekLiveData<NewUserTaskDataBean?> {
        return UnPeekLiveData()
    }
}
