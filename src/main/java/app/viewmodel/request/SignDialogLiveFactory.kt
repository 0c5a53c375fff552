package app.viewmodel.request

import androidx.lifecycle.MutableLiveData
import com.xz.fksj.bean.response.HomeSignDialogBean

/**
 * @Description HomeViewModel属性委托 首页签到奖励清单数据
 */
val signDialogLiveFactory = { MutableLiveData<HomeSignDialogBean>() }
