/*
 * Returns a new, empty MutableLiveData for task dispatch responses on every invoke, giving each
 * caller its own instance.
 */
package app.viewmodel.request

import androidx.lifecycle.MutableLiveData
import com.xz.fksj.bean.response.TaskDispatchResponseBean

internal object TaskDispatchLiveDataSupplier :
    () -> MutableLiveData<TaskDispatchResponseBean> {
    override fun invoke(): MutableLiveData<TaskDispatchResponseBean> {
        return MutableLiveData<TaskDispatchResponseBean>()
    }
}
