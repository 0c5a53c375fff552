/*
 * Fetches the latest version information and offers it to observers through a read-only LiveData
 * view of one lazily created UnPeekLiveData holder.
 */
package app.account.bind

import androidx.lifecycle.LiveData
import app.api.ApiHolder
import app.base.ErrorViewModel
import com.xz.fksj.bean.response.VersionUpdateResponseBean
import com.xz.fksj.utils.UnPeekLiveData
import com.xz.fksj.utils.request

/**
 * 版本更新
 */
class VersionUpdateViewModel : ErrorViewModel() {

    private val versionData by lazy { UnPeekLiveData<VersionUpdateResponseBean>() }

    fun getMutableVersionUpdateData(): UnPeekLiveData<VersionUpdateResponseBean> {
        return versionData
    }

    val VersionUpdateData: LiveData<VersionUpdateResponseBean>
        get() = getMutableVersionUpdateData()

    /** 请求版本更新数据 */
    fun requestVersionUpdateData() {
        val versionData = getMutableVersionUpdateData()
        // The request helper receives the same holder that the VersionUpdateData getter returns,
        // with this ViewModel as its second argument.
        request(false, this, { ApiHolder.getApi().getLatestVersion() }, versionData)
    }
}
