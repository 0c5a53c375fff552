/*
 * Sends a real name and ID card number to the rebind API through the shared request helper, with a
 * loading dialog shown. The response is published on one lazily created LiveData, and failures go
 * to unPeekLiveData or the base error LiveData depending on whether the code counts as a reward
 * error.
 */
package app.viewmodel.request

import androidx.lifecycle.MutableLiveData
import app.api.ApiHolder
import app.base.ErrorViewModel
import com.xz.fksj.bean.request.RequestBindIdentityBean
import com.xz.fksj.bean.response.ChangeIdentityResponseBean
import com.xz.fksj.utils.business.ReceiveRewardHelper
import com.xz.fksj.utils.request

class ChangeIdentityViewModel : ErrorViewModel() {
    /**
     * Renamed on the JVM so the getter generated for this delegated property does not clash with
     * the public getIdentityLiveData method.
     */
    @get:JvmName("identityLiveDataValue") private val identityLiveData by lazy {
        MutableLiveData<ChangeIdentityResponseBean>()
    }

    /**
     * Both accessors hand out the same instance.
     */
    fun getIdentityLiveData() = requireIdentityLiveData()

    fun requireIdentityLiveData() = identityLiveData


    fun changeIdentity(realName: String, idCard: String) {
        request(
            isShowLoadingDialog = true,
            viewModel = this,
            block = {
                ApiHolder.getApi().rebindIdCard(RequestBindIdentityBean(realName, idCard))
            },
            liveData =   requireIdentityLiveData(),
            fail = {
                // reward-related error codes go to their own channel
                if (ReceiveRewardHelper.isReceiveRewardErrorCode(it.code)){
                    unPeekLiveData.postValue(it)
                }else{
                    mBaseErrorLiveData.postValue(it)
                }
            })
    }
}
