package app.viewmodel.request

import com.xz.fksj.bean.response.RedPacketTaskData
import com.xz.fksj.utils.UnPeekLiveData

/**
 * @Description HomeViewModel属性委托,红包任务数据
 */
internal val redPacketTaskLiveFactory = { UnPeekLiveData<RedPacketTaskData>() }
