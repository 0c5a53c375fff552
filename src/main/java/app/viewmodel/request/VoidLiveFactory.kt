package app.viewmodel.request

import com.xz.fksj.utils.UnPeekLiveData

/**
 * @Description HomeViewModel属性委托,空数据
 */
internal val emptyDataLiveFactory = { UnPeekLiveData<Unit>() }
