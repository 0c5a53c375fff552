/*
 * Returns a new, empty MutableLiveData of CpaTaskStartResultBean on every call, so each caller
 * gets its own instance rather than a shared one.
 */
package app.viewmodel.request

import androidx.lifecycle.MutableLiveData
import com.xz.fksj.bean.response.CpaTaskStartResultBean

internal object CpaTaskStartResultLiveDataInitializer :
    (() -> MutableLiveData<CpaTaskStartResultBean>) {
    override fun invoke(): MutableLiveData<CpaTaskStartResultBean> {
        return MutableLiveData<CpaTaskStartResultBean>()
    }
}
