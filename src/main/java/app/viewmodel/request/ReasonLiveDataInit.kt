/*
 * Supplies a new empty MutableLiveData on each call, used as the lazy initializer for the reason
 * detail LiveData.
 */
package app.viewmodel.request

import androidx.lifecycle.MutableLiveData
import com.xz.fksj.bean.response.GiveUpReasonDetailResponseBean

object ReasonLiveDataInit : Function0<MutableLiveData<GiveUpReasonDetailResponseBean>> {
    override fun invoke(): MutableLiveData<GiveUpReasonDetailResponseBean> {
        return MutableLiveData()
    }
}
