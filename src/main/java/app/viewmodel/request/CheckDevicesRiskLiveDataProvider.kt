/*
 * Creates a new, empty MutableLiveData for device-risk check responses each time the object is
 * called as a function.
 */
package app.viewmodel.request

import androidx.lifecycle.MutableLiveData
import com.xz.fksj.bean.response.CheckDevicesRiskResponseBean

object CheckDevicesRiskLiveDataProvider : () -> MutableLiveData<CheckDevicesRiskResponseBean> {
    override fun invoke(): MutableLiveData<CheckDevicesRiskResponseBean> {
        return MutableLiveData()
    }
}
