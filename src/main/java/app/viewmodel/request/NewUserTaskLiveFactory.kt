package app.viewmodel.request

import com.xz.fksj.bean.response.NewUserTaskDataBean
import com.xz.fksj.utils.UnPeekLiveData

/**
 * @Description HomeViewModel属性委托,新手任务数据
 */
internal val newUserTasksLiveFactory = { UnPeekLiveData<NewUserTaskDataBean>() }
