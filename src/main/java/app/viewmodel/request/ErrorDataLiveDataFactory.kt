package app.viewmodel.request

import androidx.lifecycle.MutableLiveData
import com.xz.corelibrary.core.net.ErrorDataBean

/**
 * 错误数据liveData
 */
val errorDataLiveDataFactory: () -> MutableLiveData<ErrorDataBean> = {
    MutableLiveData<ErrorDataBean>()
}
