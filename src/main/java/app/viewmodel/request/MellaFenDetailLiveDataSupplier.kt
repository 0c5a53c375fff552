/*
 * Creates a fresh MutableLiveData with no value for MellaFen detail responses, so separate invokes
 * return separate instances.
 */
package app.viewmodel.request

import androidx.lifecycle.MutableLiveData
import com.xz.fksj.bean.response.MellaFenDetailResponseBean

internal object MellaFenDetailLiveDataSupplier :
    () -> MutableLiveData<MellaFenDetailResponseBean> {
    override fun invoke(): MutableLiveData<MellaFenDetailResponseBean> {
        return MutableLiveData<MellaFenDetailResponseBean>()
    }
}
