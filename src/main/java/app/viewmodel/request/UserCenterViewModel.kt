/*
 * Loads the user-center data and sends the piggy-bank default switch. Each call hands an API
 * lambda and a target LiveData to the shared request helper. The LiveData stay private and are
 * exposed through getter properties.
 */
package app.viewmodel.request

import androidx.lifecycle.MutableLiveData
import app.api.ApiHolder
import app.base.ErrorViewModel
import com.xz.fksj.bean.request.UserCenterPiggyBankReportBean
import com.xz.fksj.bean.response.UserCenterBean
import com.xz.fksj.utils.request

class UserCenterViewModel : ErrorViewModel() {
    private val userCenterLiveData: MutableLiveData<UserCenterBean> by lazy {
        MutableLiveData<UserCenterBean>()
    }
    val userInfoLiveData: MutableLiveData<UserCenterBean>
        get() = userCenterLiveData

    /**
     * Holds Unit, so observers get a signal with no payload for the switch request.
     */
    private val lPiggyBankReportLiveData by lazy { MutableLiveData<Unit>() }
    val actionLiveData: MutableLiveData<Unit>
        get() = lPiggyBankReportLiveData

    fun requestUserCenterMainData() {
        request(
            false,
            this@UserCenterViewModel,
            { ApiHolder.api.getUserBaseInfo() },
            userCenterLiveData
        )
    }

    /**
     * The type is wrapped as-is in the request bean, and no range check is made here.
     */
    fun requestPiggyBankReport(type: Int) {
        request(
            false,
            this@UserCenterViewModel,
            {
                val params = UserCenterPiggyBankReportBean(type)
                ApiHolder.api.switchPiggyBankDefault(params)
            },
            lPiggyBankReportLiveData
        )
    }
}
