package app.viewmodel.request

import androidx.lifecycle.MutableLiveData
import com.xz.fksj.bean.response.HomeDetailResponseBean

/**
 * @Description HomeViewModel属性委托 首页详情弹窗数据
 */
val homeDetailLiveFactory = { MutableLiveData<HomeDetailResponseBean>() }
