/*
 * Holds a factory lambda returning a new, empty MutableLiveData of SpeechVoiceInfoBean per call.
 */
package app.viewmodel.request

import androidx.lifecycle.MutableLiveData
import com.xz.fksj.bean.response.SpeechVoiceInfoBean

val speechVoiceInfoLiveDataFactory: () -> MutableLiveData<SpeechVoiceInfoBean> = {
    MutableLiveData<SpeechVoiceInfoBean>()
}
