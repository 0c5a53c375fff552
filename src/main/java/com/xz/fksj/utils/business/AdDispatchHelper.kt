/*
 * Runs a rewarded video advert for a caller and reports each stage of it through AdViewModel.
 * adDispatch stores the caller's activity, listener and task ids in companion-object state, then
 * asks the view model for an advert. The response observer loads the video through AdvertUtils,
 * and a callback object reports show, click, install, close and completion events. A close that
 * misses a required click opens a tips dialog whose button reloads the same advert. All state is
 * shared, so each new dispatch replaces the previous caller's settings.
 */
package com.xz.fksj.utils.business

import androidx.lifecycle.ViewModelLazy
import app.account.bind.AdViewModel
import app.base.ActivityDefaultFactoryProvider
import app.base.ActivityViewModelStoreProvider
import app.base.BaseActivity
import app.loading.dismissLoadingDialog
import app.loading.showLoadingDialog
import app.reward.dialog.ButtonDialog
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xz.fksj.bean.response.AdvertResponseBean
import com.xz.fksj.utils.Weak
import com.xz.fksj.utils.advert.AdvertCallbackListener
import com.xz.fksj.utils.advert.AdvertUtils
import com.xz.fksj.utils.callback.IDialogClickBtnListener

/**
 * Has no instance members; everything runs through the companion.
 */
class AdDispatchHelper {

  companion object {

    /**
     * Read by every callback when it fires, so it refers to whichever activity started the latest
     * dispatch.
     */
    private var activity: BaseActivity? by Weak<BaseActivity>()

    /**
     * mRuleId and mTaskId are passed to every adReport call; both default to 0.
     */
    private var mRuleId = 0

    private var mTaskId = 0

    /**
     * When true, a completion skips dailyPbReport.
     */
    private var mIsFormDailyTask = false

    private var mListener: IAdDispatchListener? = null

    private var mAdViewModel: Lazy<AdViewModel>? = null

    /**
     * Set true on each show and false on the first close, so only one close per showing is
     * reported.
     */
    private var mIsValidClose = false

    /**
     * Only the first bar click after a show sends a type 3 report.
     */
    private var mIsValidClick = false

    /**
     * Tells onAdClose whether the viewer clicked; cleared on show and on close.
     */
    private var mIsClickAdvert = false

    /**
     * Keeps the type 4 install report to once per showing.
     */
    private var mIsInstallAdvertReport = false

    /**
     * Kept so the tips dialog's retry shows the loading dialog only when the original dispatch
     * asked for it.
     */
    private var mIsShowDialog = false

    /**
     * Counts load or playback failures across dispatches; cleared on a successful show, and when
     * it reaches 2 and the type 5 report is sent.
     */
    private var adVideoErrorCount = 0

    /**
     * 激励视频广告封装入口
     *
     * @param isFormDailyTask 是否为每日任务
     * @param isShowDialog 是否显示视频加载弹框
     */
    fun adDispatch(
            activity: BaseActivity,
            dispatchType: Int,
            listener: IAdDispatchListener,
            taskId: Int = 0,
            ruleId: Int = 0,
            isFormDailyTask: Boolean = false,
            isShowDialog: Boolean = true
    ) {
      this.activity = activity
      mListener = listener
      mTaskId = taskId
      mRuleId = ruleId
      mIsFormDailyTask = isFormDailyTask
      mIsShowDialog = isShowDialog
      // A new lazy on each call, bound to this activity's store and factory.
      mAdViewModel = ViewModelLazy(
              AdViewModel::class,
              ActivityViewModelStoreProvider(activity),
              ActivityDefaultFactoryProvider(activity)
      )
      // Reading value here creates the view model before observers are attached and before the
      // request below.
      mAdViewModel?.value?.let { activity.observeViewModel(it) }
      // Observers must be in place before adDispatch issues the request, so the response has a
      // handler.
      initLiveDataListener()
      if (isShowDialog) activity.showLoadingDialog("视频准备中,即将播放...")
      mAdViewModel?.value?.adDispatch(dispatchType)
    }

    /**
     * 初始化订阅数据
     */
    private fun initLiveDataListener() {
      activity?.let { activity ->
        // One observer per live data: a later dispatch on the same activity must not load or complete twice.
        mAdViewModel?.value?.adResponseLiveData?.removeObservers(activity)
        mAdViewModel?.value?.reportResultLiveData?.removeObservers(activity)
        mAdViewModel?.value?.adResponseLiveData?.observe(activity) {
          // A single Int in extendData is taken as the position; anything else leaves it at 0,
          // e.g. [3] gives 3, while [] or ["a"] gives 0.
          val requestAdParams = it.extendData
          var position = 0
          if (requestAdParams.size == 1 && requestAdParams[0] is Int) {
            position = (requestAdParams[0]) as Int
          }
          // Only type 5 responses load a video; other types are ignored here.
          if (it.advertType == 5) {
            when (it.advertPlatform) {
              AdvertUtils.ADVERT_TYPE_TT_AD -> {
                loadVideoAdvert(it, position)
              }
              else -> {
                loadVideoAdvert(it, position)
              }
            }
          }
        }

        // Completion is signalled from the report result, not from the advert callbacks.
        mAdViewModel?.value?.reportResultLiveData?.observe(activity) {
          val extendData = it.extendData
          // Example: extendData [2] or [5] calls adComplete; [1] or [7] does nothing.
          if (extendData.size == 1 && extendData[0] is Int) {
            val advertType = extendData[0] as Int
            if (advertType == 2 || advertType == 5) {
              mListener?.adComplete()
              if (!mIsFormDailyTask) {
                mAdViewModel?.value?.dailyPbReport()
              }
            }
          }
        }
      }
    }

    /**
     * 加载视频广告
     */
    private fun loadVideoAdvert(
            it: AdvertResponseBean,
            position: Int
    ) {
      // Does nothing if the activity is gone. Each call builds a fresh callback object, so
      // per-load flags start clean.
      activity?.let { activity ->
        AdvertUtils.getVideoAdvert(
                it.advertPlatform,
                activity,
                it.advertCode,
                object : AdvertCallbackListener {

                  // Per-load flag set by onRewardVerify; async-checked adverts send the close
                  // report only when it is true.
                  var mIsReceiveVerifyRewardCallback = false

                  // Load failure: logs the error, tells the user, hides the loading dialog and
                  // lets the listener react.
                  override fun onError(message: String?) {
                    reportVideoError(it.advertCode, position, it.advertPlatform, message ?: "")
                    ToastUtils.showShort("当前观看人数过多，请过1分钟后再尝试")
                    Companion.activity?.dismissLoadingDialog()
                    // 连续失败2次后上报失败
                    adVideoErrorCount++
                    if (adVideoErrorCount >= 2) {
                      // Example: two failures in a row, even across separate dispatches, send one
                      // type 5 report with the extendData position and reset the count.
                      mAdViewModel?.value?.adReport(
                              position,
                              5,
                              it.advertPlatform,
                              mTaskId,
                              mRuleId
                      )
                      adVideoErrorCount = 0
                    }
                    mListener?.onAdError()
                  }

                  override fun onAdLoad() {
                  }

                  // Showing is posted to the activity's UI thread; the loading dialog is hidden at
                  // once.
                  override fun onAdCache() {
                    activity.runOnUiThread {
                      AdvertUtils.showVideoAdvert(it.advertPlatform, activity)
                    }
                    Companion.activity?.dismissLoadingDialog()
                  }

                  // Playback failure takes the same count-and-report path as onError, with a fixed
                  // message.
                  override fun onAdError() {
                    reportVideoError(it.advertCode, position, it.advertPlatform, "广告播放时异常")
                    ToastUtils.showShort("视频广告播放异常")
                    Companion.activity?.dismissLoadingDialog()
                    adVideoErrorCount++
                    if (adVideoErrorCount >= 2) {
                      mAdViewModel?.value?.adReport(
                              position,
                              5,
                              it.advertPlatform,
                              mTaskId,
                              mRuleId
                      )
                      adVideoErrorCount = 0
                    }
                    mListener?.onAdError()
                  }

                  // A successful show resets the failure count and reopens the one-shot close,
                  // click and install reports for this showing.
                  override fun onAdShow() {
                    Companion.activity?.dismissLoadingDialog()
                    adVideoErrorCount = 0
                    mIsValidClick = true
                    mIsValidClose = true
                    mIsClickAdvert = false
                    mIsInstallAdvertReport = false
                    mIsReceiveVerifyRewardCallback = false
                    // Show, click and completion reports use the response's own position; close,
                    // install and error reports use the position from extendData.
                    mAdViewModel?.value?.adReport(
                            it.position, 1, it.advertPlatform, mTaskId, mRuleId
                    )
                    if (it.isNeedClick == 1 && it.needClickMsg.isNotBlank()) {
                      ToastUtils.showShort(it.needClickMsg)
                    }
                    mListener?.adShow()
                    mAdViewModel?.value?.channelAdReport(
                            it.advertCode,
                            it.advertPlatform,
                            1
                    )
                  }

                  override fun onAdClose() {
                    // A second close is ignored because the flag is cleared below.
                    if (mIsValidClose) {
                      // With verified false, no type 2 report is sent and adComplete is not
                      // reached.
                      if (it.isAsyncCheck == 1) {
                        if (mIsReceiveVerifyRewardCallback) {
                          mAdViewModel?.value?.adReport(
                                  it.position,
                                  2,
                                  it.advertPlatform,
                                  mTaskId,
                                  mRuleId
                          )
                        }
                      } else {
                        // If a click is required and none happened, the user gets the tips dialog
                        // instead of the report.
                        if (it.isNeedClick == 1 && !mIsClickAdvert) {
                          showClickTipsDialog(it, position)
                        } else {
                          mAdViewModel?.value?.adReport(
                                  position,
                                  2,
                                  it.advertPlatform,
                                  mTaskId,
                                  mRuleId
                          )
                        }
                      }
                    }
                    // Cleared whichever branch ran, so this showing cannot close-report again.
                    mIsValidClose = false
                    mIsClickAdvert = false
                  }

                  override fun onAdVideoBarClick() {
                    // Recorded even when the click report was already sent, so onAdClose sees it.
                    mIsClickAdvert = true
                    if (mIsValidClick) {
                      mAdViewModel?.value?.adReport(
                              it.position, 3, it.advertPlatform, mTaskId, mRuleId
                      )
                    }
                    mIsValidClick = false
                  }

                  override fun onInstalled(fileName: String?, appName: String?) {
                    // Install may fire more than once; only the first after a show is reported.
                    if (!mIsInstallAdvertReport) {
                      mAdViewModel?.value?.adReport(
                              position, 4, it.advertPlatform, mTaskId, mRuleId
                      )
                      mIsInstallAdvertReport = true
                    }
                  }

                  override fun onRewardVerify(verified: Boolean) {
                    mIsReceiveVerifyRewardCallback = verified
                  }

                  // Repeats the click hint at the end of the video and sends a type 7 report; the
                  // reward is still decided at close.
                  override fun onVideoComplete() {
                    if (it.isNeedClick == 1 && it.needClickMsg.isNotBlank()) {
                      ToastUtils.showShort(it.needClickMsg)
                    }
                    mAdViewModel?.value?.adReport(
                            it.position, 7, it.advertPlatform, mTaskId, mRuleId
                    )
                  }
                }
        )
      }
    }

    /**
     * Both failure callbacks send the same error report through this wrapper.
     */
    private fun reportVideoError(advertCode: String, position: Int, advertPlatform: Int, errorMsg: String) {
      mAdViewModel?.value?.adErrorReport(errorMsg, advertCode, position, advertPlatform)
    }

    /**
     * 未满足点击弹窗
     */
    private fun showClickTipsDialog(
            it: AdvertResponseBean,
            position: Int
    ) {
      // Without a live activity no dialog is shown and nothing is reported for this close.
      activity?.let { activity ->
        ButtonDialog
                .create()
                .apply {
                  setClickListener(object : IDialogClickBtnListener {
                    override fun onTextClick() {
                      super.onTextClick()
                      // Dismissing via the text posts an empty string on this bus key; no report
                      // is sent.
                      LiveEventBus.get<Any>("video_need_click_tip_Dialog_close").post("")
                      dismissAllowingStateLoss()
                    }

                    override fun onButtonClick() {
                      // Retry loads the same response and position again with a new callback
                      // object.
                      loadVideoAdvert(it, position)
                      if (mIsShowDialog) activity.showLoadingDialog("视频准备中,即将播放...")
                      dismissAllowingStateLoss()
                    }
                  })
                  activity.showDialogFragment(this)
                }
      }
    }
  }

  /**
   * Only adComplete must be implemented; adShow and onAdError default to doing nothing.
   */
  interface IAdDispatchListener {
    fun adComplete()

    fun adShow() {}

    fun onAdError() {}
  }
}
