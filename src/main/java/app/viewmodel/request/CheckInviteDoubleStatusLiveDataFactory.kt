/*
 * Provides a factory lambda that builds a fresh, empty MutableLiveData for
 * CheckInviteDoubleStatusResponseBean on each call.
 */
package app.viewmodel.request

import androidx.lifecycle.MutableLiveData
import com.xz.fksj.bean.response.CheckInviteDoubleStatusResponseBean

val checkInviteDoubleStatusLiveDataFactory: () -> MutableLiveData<CheckInviteDoubleStatusResponseBean> = {
    MutableLiveData<CheckInviteDoubleStatusResponseBean>()
}
