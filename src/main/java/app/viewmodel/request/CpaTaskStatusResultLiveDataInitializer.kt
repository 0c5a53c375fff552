/*
 * Returns a new, empty MutableLiveData of CpaTaskStatusResultBean on every call, so each caller
 * gets its own instance rather than a shared one.
 */
package app.viewmodel.request

import androidx.lifecycle.MutableLiveData
import com.xz.fksj.bean.response.CpaTaskStatusResultBean

internal object CpaTaskStatusResultLiveDataInitializer :
    (() -> MutableLiveData<CpaTaskStatusResultBean>) {
    override fun invoke(): MutableLiveData<CpaTaskStatusResultBean> {
        return MutableLiveData<CpaTaskStatusResultBean>()
    }
}
