/*
 * Creates a fresh MutableLiveData with no value for MellaFen user packet history responses each
 * time it is invoked, one instance per call.
 */
package app.viewmodel.request

import androidx.lifecycle.MutableLiveData
import com.xz.fksj.bean.response.MellaFenUserPacketHisResponseBean

internal object UserPacketHistoryLiveDataSupplier :
    () -> MutableLiveData<MellaFenUserPacketHisResponseBean> {
    override fun invoke(): MutableLiveData<MellaFenUserPacketHisResponseBean> {
        return MutableLiveData<MellaFenUserPacketHisResponseBean>()
    }
}
