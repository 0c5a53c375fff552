package app.viewmodel.request

import app.api.ApiHolder
import app.base.ErrorViewModel
import com.xz.fksj.bean.response.ThirdActiveBean
import com.xz.fksj.utils.UnPeekLiveData
import com.xz.fksj.utils.request

class ThirdActiveViewModel : ErrorViewModel() {

    /**
     * Created on first access and reused for this ViewModel's lifetime, so every observer shares
     * one instance.
     */
    val thirdActiveData: UnPeekLiveData<ThirdActiveBean> by lazy { UnPeekLiveData<ThirdActiveBean>() }

    /**
     * Returns that same instance, never a new one.
     */
    fun getThirdActiveResult(): UnPeekLiveData<ThirdActiveBean> {
        return thirdActiveData
    }

    fun requestThirdActive() {

        // Decrypted response data is posted to thirdActiveData; errors go to the base error live data
        request(
            false,
            { ApiHolder.api.getActivityAlipay() },
            thirdActiveData,
            null
        )

    }


}
