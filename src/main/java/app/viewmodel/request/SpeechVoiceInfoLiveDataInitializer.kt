/*
 * Returns a new, empty UnPeekLiveData of SpeechVoiceInfoBean on every call, so each caller gets
 * its own instance.
 */
package app.viewmodel.request

import com.xz.fksj.bean.response.SpeechVoiceInfoBean
import com.xz.fksj.utils.UnPeekLiveData

internal object SpeechVoiceInfoLiveDataInitializer : (() -> UnPeekLiveData<SpeechVoiceInfoBean>) {
    override fun invoke(): UnPeekLiveData<SpeechVoiceInfoBean> {
        return UnPeekLiveData<SpeechVoiceInfoBean>()
    }
}
