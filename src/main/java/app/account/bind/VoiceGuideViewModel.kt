package app.account.bind

import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import app.api.ApiHolder
import app.base.ErrorViewModel
import com.xz.corelibrary.core.net.BaseResponse
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.corelibrary.core.net.RequestStatusBean
import com.xz.corelibrary.core.net.ResponseErrorException
import com.xz.fksj.R
import com.xz.fksj.bean.request.RequestVoiceGuideUrlBean
import com.xz.fksj.bean.response.VoiceGuideUrlResponseBean
import com.xz.fksj.utils.GsonUtils
import com.xz.fksj.utils.SpUtils
import com.xz.fksj.utils.UnPeekLiveData
import com.xz.fksj.utils.decrypt
import com.xz.fksj.utils.externalExceptionProcess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

public class VoiceGuideViewModel : ErrorViewModel() {

    /**
     * The live data is created on first use, and every later call to getUrlLiveData or
     * voiceGuideUrl returns that same instance.
     */
    private val urlLiveDataLazy = lazy { UnPeekLiveData<VoiceGuideUrlResponseBean>() }

    public fun getUrlLiveData(): UnPeekLiveData<VoiceGuideUrlResponseBean> = urlLiveDataLazy.value

    /**
     * This is a read-only LiveData view of the same object that requestVoiceGuide posts to.
     */
    public val voiceGuideUrl: LiveData<VoiceGuideUrlResponseBean> get() = getUrlLiveData()

    /**
     * Loads the voice-guide switch: a choice already stored stays, otherwise the default from the
     * resources is stored, so requestVoiceGuide and the vibration helper read the same setting.
     */
    public fun loadConfig(resources: Resources) {
        val enabledByDefault = resources.getBoolean(R.bool.voice_guide_enabled_default)
        // With nothing stored and a resource default of true, true is written; a stored false is
        // read back and written again unchanged.
        SpUtils.putBaseType("isNeedVoiceGuide", SpUtils.getBoolean("isNeedVoiceGuide", enabledByDefault))
    }

    /**
     * 将文字转换为语音播报
     */
    public fun requestVoiceGuide(content: String, extra: Int = 0) {
        // If loadConfig has not run, the default here is true, so speech is requested.
        val isUseVoiceGuide = SpUtils.getBoolean("isNeedVoiceGuide", true)
        if (isUseVoiceGuide) {
            // Newlines are removed without inserting a space, so "Hi\nthere" is sent as "Hithere".
            val replace = content.replace("\n", "", true)
            val liveData = getUrlLiveData()
            // Request errors are swallowed instead of being posted to the base error live data
            val onError: (ErrorDataBean) -> Unit = {}
            // This one array is attached to both the parsed bean and the error bean, so either
            // result carries the caller's extra value.
            val extendData: Array<out Any> = arrayOf(extra)
            // Work runs on the IO dispatcher, which is why results go out through postValue rather
            // than setValue.
            viewModelScope.launch(Dispatchers.IO) {
                runCatching {
                    ApiHolder.api.convertTextToVideo(RequestVoiceGuideUrlBean(replace))
                }.onSuccess { response: BaseResponse ->
                    runCatching {
                        // The inner runCatching covers only decrypting, parsing and posting; the
                        // outer one covers only the network call.
                        val parseToBean: VoiceGuideUrlResponseBean = GsonUtils.gson.fromJson(
                            decrypt(response.data),
                            VoiceGuideUrlResponseBean::class.java
                        )
                        parseToBean.extendData = extendData
                        liveData.postValue(parseToBean)
                    }.onSuccess {
                        // Status 1 is posted only after the bean has been posted without an
                        // exception.
                        mLoadingStatusLiveData.postValue(RequestStatusBean(1))
                    }.onFailure {
                        externalExceptionProcess(it, mLoadingStatusLiveData)
                    }
                }.onFailure { throwable ->
                    if (throwable is ResponseErrorException) {
                        // Only ResponseErrorException produces an error bean; every other failure
                        // goes to externalExceptionProcess.
                        val errorData = ErrorDataBean(throwable.code, throwable.errorMessage)
                        errorData.extendData = extendData
                        onError(errorData)
                    } else {
                        externalExceptionProcess(throwable, mLoadingStatusLiveData)
                    }
                }
            }
        }
    }
}
