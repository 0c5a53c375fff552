package app.viewmodel.request

import androidx.lifecycle.MutableLiveData
import com.xz.fksj.bean.response.GetTaskRewardDispatchResponseBean

/**
 * 领取奖励
 */
val getTaskRewardDispatchLiveDataFactory: () -> MutableLiveData<GetTaskRewardDispatchResponseBean> = {
    MutableLiveData<GetTaskRewardDispatchResponseBean>()
}
