/*
 * Runs the welcome screen's network requests on the IO dispatcher and hands decoded results to
 * observers through LiveData. Each request method works in two stages. First it calls the API,
 * sending a ResponseErrorException to mBaseErrorLiveData and any other failure to
 * externalExceptionProcess. Then it decrypts the response's data string, parses it with Gson,
 * posts the result and posts RequestStatusBean(1). The loading dialog is opened with -1 and closed
 * with 0, and only loginBeforeCheck and requestLoginTypeData use it.
 */
package app.viewmodel.request

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.ApiHolder
import app.base.ErrorViewModel
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.corelibrary.core.net.RequestStatusBean
import com.xz.corelibrary.core.net.ResponseErrorException
import com.xz.fksj.bean.request.RequestInstalledApplicationBean
import com.xz.fksj.bean.response.LoginBeforeCheckResponseBean
import com.xz.fksj.bean.response.LoginTypeResponseBean
import com.xz.fksj.bean.response.PreDownloadResponseBean
import com.xz.fksj.bean.response.WelcomeDispatchResponseBean
import com.xz.fksj.utils.EquipmentUtils
import com.xz.fksj.utils.GsonUtils
import com.xz.fksj.utils.decrypt
import com.xz.fksj.utils.externalExceptionProcess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 欢迎页
 */
class WelcomeDispatchViewModel : ErrorViewModel() {

  /** 欢迎页信息 */
  private val welcomeDispatchLiveData by lazy { MutableLiveData<WelcomeDispatchResponseBean?>() }
  /**
   * Exposes the private holder as read-only LiveData so only this class can post to it, the same
   * pattern as the two getters below.
   */
  val welcomeDispatchLiveData1: LiveData<WelcomeDispatchResponseBean?> get() = welcomeDispatchLiveData

  /** 登录前检查 */
  private val loginBeforeCheckLiveData by lazy { MutableLiveData<LoginBeforeCheckResponseBean?>() }
  val loginBeforeCheckLiveData1: LiveData<LoginBeforeCheckResponseBean?> get() = loginBeforeCheckLiveData

  /** 登录类型判断 */
  private val loginTypeLiveData by lazy { MutableLiveData<LoginTypeResponseBean?>() }
  val loginTypeLiveData1: LiveData<LoginTypeResponseBean?> get() = loginTypeLiveData

  /** 上报不支持的设备 */
  private val unitLiveData by lazy { MutableLiveData<Unit?>() }

  /** 预下载 */
  private val preDownloadLiveData by lazy { MutableLiveData<PreDownloadResponseBean?>() }

  /** 登录前检查，提交已安装应用列表 */
  fun loginBeforeCheck(extendData: Int = 0, showLoading: Boolean = true) {
    // Reading the lazy property here creates the holder before the IO coroutine starts.
    val data = loginBeforeCheckLiveData
    // 附加数据随结果或错误一起返回
    val extendArray = arrayOf<Any>(extendData)
    viewModelScope.launch(Dispatchers.IO) {
      val beanDTO = try {
        // 开启loading
        if (showLoading) mLoadingDialogStatusLiveData.postValue(-1)

        // The installed-app list from EquipmentUtils is turned into a string by GsonUtils and sent
        // inside RequestInstalledApplicationBean.
        ApiHolder.getApi().getLoginBefore(RequestInstalledApplicationBean(GsonUtils.gsonToStringNoDecrypt(EquipmentUtils.getAllInstallApp())))
      } catch (e: Throwable) {
        // The dialog has to be closed here because return@launch skips the close at the end of the
        // coroutine.
        if (showLoading) mLoadingDialogStatusLiveData.postValue(0)
        if (e is ResponseErrorException) {
          val errorBean = ErrorDataBean(e.code, e.errorMessage)
          // For example, loginBeforeCheck(2) sends [2] to the error observer, so it can match the
          // error to the call that caused it.
          errorBean.extendData = extendArray
          mBaseErrorLiveData.postValue(errorBean)
        } else {
          externalExceptionProcess(e, mLoadingStatusLiveData)
        }
        // Returning here skips the parse stage, so no result is posted for a failed call.
        return@launch
      }

      try {
        // A decrypt or parse failure goes to the catch below, not to mBaseErrorLiveData, so it
        // carries no extendData.
        val result: LoginBeforeCheckResponseBean = GsonUtils.gson.fromJson(beanDTO.data.decrypt(), LoginBeforeCheckResponseBean::class.java)
        // The result gets the same array as the error path, so the observer sees the caller's tag
        // either way.
        result.extendData = extendArray
        data.postValue(result)
        mLoadingStatusLiveData.postValue(RequestStatusBean(1))
      } catch (e: Throwable) {
        externalExceptionProcess(e, mLoadingStatusLiveData)
      }

      // 关闭loading
      if (showLoading) mLoadingDialogStatusLiveData.postValue(0)
    }
  }

  /** 上报不支持的设备 */
  fun reportUnSupportDevice() {
    val data = unitLiveData
    viewModelScope.launch(Dispatchers.IO) {
      val beanDTO = try {
        // This call shows no loading dialog, but its errors are still reported.
        ApiHolder.getApi().reportUnsupportedDevice()
      } catch (e: Throwable) {
        if (e is ResponseErrorException) {
          mBaseErrorLiveData.postValue(ErrorDataBean(e.code, e.errorMessage))
        } else {
          externalExceptionProcess(e, mLoadingStatusLiveData)
        }
        return@launch
      }

      try {
        // The body is parsed as Unit, so observers get only a signal that the call succeeded.
        data.postValue(GsonUtils.gson.fromJson(beanDTO.data.decrypt(), Unit::class.java))
        mLoadingStatusLiveData.postValue(RequestStatusBean(1))
      } catch (e: Throwable) {
        externalExceptionProcess(e, mLoadingStatusLiveData)
      }
    }
  }

  /** 登录类型判断 */
  fun requestLoginTypeData() {
    val data = loginTypeLiveData
    viewModelScope.launch(Dispatchers.IO) {
      val beanDTO = try {
        // 开启loading
        mLoadingDialogStatusLiveData.postValue(-1)

        ApiHolder.getApi().getLoginType()
      } catch (e: Throwable) {
        // This closes the dialog for the same reason as in loginBeforeCheck: the early return
        // skips the close below.
        mLoadingDialogStatusLiveData.postValue(0)
        if (e is ResponseErrorException) {
          mBaseErrorLiveData.postValue(ErrorDataBean(e.code, e.errorMessage))
        } else {
          externalExceptionProcess(e, mLoadingStatusLiveData)
        }
        return@launch
      }

      try {
        data.postValue(GsonUtils.gson.fromJson(beanDTO.data.decrypt(), LoginTypeResponseBean::class.java))
        mLoadingStatusLiveData.postValue(RequestStatusBean(1))
      } catch (e: Throwable) {
        externalExceptionProcess(e, mLoadingStatusLiveData)
      }

      // 关闭loading
      mLoadingDialogStatusLiveData.postValue(0)
    }
  }

  /**
   * 请求欢迎页信息
   */
  fun requestWelcomeDispatchDetailData() {
    val data = welcomeDispatchLiveData
    viewModelScope.launch(Dispatchers.IO) {
      val beanDTO = try {
        // No loading dialog is shown for this request, so its errors reach observers only through
        // the error and status holders.
        ApiHolder.getApi().getHomeIntro()
      } catch (e: Throwable) {
        if (e is ResponseErrorException) {
          mBaseErrorLiveData.postValue(ErrorDataBean(e.code, e.errorMessage))
        } else {
          externalExceptionProcess(e, mLoadingStatusLiveData)
        }
        return@launch
      }

      try {
        val result = GsonUtils.gson.fromJson(beanDTO.data.decrypt(), WelcomeDispatchResponseBean::class.java)
        // The status is posted only after the result, so a status observer never runs ahead of the
        // data.
        data.postValue(result)
        mLoadingStatusLiveData.postValue(RequestStatusBean(1))
      } catch (e: Throwable) {
        externalExceptionProcess(e, mLoadingStatusLiveData)
      }
    }
  }
}
