package app.viewmodel.request

import com.xz.fksj.bean.response.SpeechVoiceInfoBean
import com.xz.fksj.utils.UnPeekLiveData

/**
 * @Description HomeViewModel属性委托 首页语音语音内容
 */
val speechVoiceLiveFactory = { UnPeekLiveData<SpeechVoiceInfoBean>() }
