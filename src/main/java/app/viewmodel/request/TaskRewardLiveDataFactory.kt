/*
 * Supplies a factory that creates a new, empty MutableLiveData of TaskRewardBean each time.
 */
package app.viewmodel.request

import androidx.lifecycle.MutableLiveData
import com.xz.fksj.bean.response.TaskRewardBean

val taskRewardLiveDataFactory: () -> MutableLiveData<TaskRewardBean> = {
    MutableLiveData<TaskRewardBean>()
}
