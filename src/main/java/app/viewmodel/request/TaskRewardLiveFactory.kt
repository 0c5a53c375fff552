package app.viewmodel.request

import androidx.lifecycle.MutableLiveData
import com.xz.fksj.bean.response.TaskRewardBean

/**
 * @Description HomeViewModel属性委托 首页任务进行赚或者继续赚奖励领取
 */
val taskRewardLiveFactory = { MutableLiveData<TaskRewardBean>() }
