/*
 * Handles changing the bound phone number by requesting a verification code, then submitting the
 * phone and code. Each API call goes through the shared request helper into its own private
 * MutableLiveData, which is exposed read-only.
 */
package app.viewmodel.request

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiHolder
import app.base.ErrorViewModel
import com.xz.fksj.bean.request.RequestAuthCodeBean
import com.xz.fksj.bean.request.RequestBindMobileBean
import com.xz.fksj.bean.utils.AuthCodeType
import com.xz.fksj.utils.request

class ChangeMobileViewModel : ErrorViewModel() {

    val countdownLiveData by lazy { MutableLiveData<Int>() }

    val textLiveData by lazy { MutableLiveData<String>() }

    private val authCodeLiveData by lazy { MutableLiveData<Unit>() }
    /**
     * The read-only view lets observers watch the code-request result without posting to it.
     */
    val authCodeData: LiveData<Unit> get() = authCodeLiveData

    private val changeLiveData by lazy { MutableLiveData<Unit>() }
    val changeData: LiveData<Unit> get() = changeLiveData

    /** 请求验证码 */
    fun getChangeMobileAuthCodeData(phone: String, type: AuthCodeType) {
        request({ ApiHolder.api.sendRebindVerify(RequestAuthCodeBean(phone, type)) },authCodeLiveData)
    }

    /**
     * 绑定更换手机
     */
    fun changeMobile(phone: String, code: String) {
        // The third constructor argument is always fixed at 0 here.
        request(
            { ApiHolder.api.rebindPhone(RequestBindMobileBean(phone, code,0)) },
            changeLiveData
        )
    }
}
