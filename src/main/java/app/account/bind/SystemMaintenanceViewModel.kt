/*
 * Fetches server suspension information and exposes it to observers through a read-only LiveData
 * view of one lazily created UnPeekLiveData holder.
 */
package app.account.bind

import androidx.lifecycle.LiveData
import app.api.ApiHolder
import app.base.ErrorViewModel
import com.xz.fksj.bean.response.SystemMaintenanceResponseBean
import com.xz.fksj.utils.UnPeekLiveData
import com.xz.fksj.utils.request

class SystemMaintenanceViewModel : ErrorViewModel() {

    private val maintenanceData by lazy { UnPeekLiveData<SystemMaintenanceResponseBean>() }

    fun getMutableMaintenanceData(): UnPeekLiveData<SystemMaintenanceResponseBean> {
        return maintenanceData
    }

    val MaintenanceData: LiveData<SystemMaintenanceResponseBean>
        get() = getMutableMaintenanceData()

    /** 获取服务器停运信息 */
    fun requestSystemMaintenanceInfo() {
        // The request helper is given this same holder, so observers of MaintenanceData watch the
        // instance it targets.
        val maintenanceData = getMutableMaintenanceData()
        request(false, this, { ApiHolder.getApi().getServerSuspension() }, maintenanceData)
    }
}
