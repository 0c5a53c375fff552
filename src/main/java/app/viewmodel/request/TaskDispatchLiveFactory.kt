package app.viewmodel.request

import androidx.lifecycle.MutableLiveData
import com.xz.fksj.bean.response.TaskDispatchResponseBean

/**
 * @Description HomeViewModel属性委托 首页任务进行赚或者继续赚任务状态校验
 */
val taskDispatchLiveFactory = { MutableLiveData<TaskDispatchResponseBean>() }
