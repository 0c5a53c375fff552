package app.network.api

import com.xz.corelibrary.core.net.BaseResponse
import com.xz.fksj.bean.request.AdvertErrorRequestBean
import com.xz.fksj.bean.request.AdvertRequestBean
import com.xz.fksj.bean.request.CollectCardRewardRequestBean
import com.xz.fksj.bean.request.DailyTaskCashType
import com.xz.fksj.bean.request.DeleteUserByIdBean
import com.xz.fksj.bean.request.InviteBoxInviteRecordRequestBean
import com.xz.fksj.bean.request.InviteBoxRecordRequestBean
import com.xz.fksj.bean.request.InviteBoxRequestBean
import com.xz.fksj.bean.request.InviteCodeRequestBean
import com.xz.fksj.bean.request.ReadBountyDetailReqBean
import com.xz.fksj.bean.request.ReadBountyRewardDataReqBean
import com.xz.fksj.bean.request.ReadBountyShareDataReqBean
import com.xz.fksj.bean.request.ReportBean
import com.xz.fksj.bean.request.ReqAppointmentBean
import com.xz.fksj.bean.request.ReqBindAlipay
import com.xz.fksj.bean.request.ReqConfirmCashOut
import com.xz.fksj.bean.request.ReqDailyTaskDouble
import com.xz.fksj.bean.request.ReqDistributeTask
import com.xz.fksj.bean.request.ReqFreezeData
import com.xz.fksj.bean.request.ReqLikeBean
import com.xz.fksj.bean.request.ReqReceiveFreezeBonusData
import com.xz.fksj.bean.request.ReqRedPacketOpen
import com.xz.fksj.bean.request.ReqSearchBean
import com.xz.fksj.bean.request.ReqSignParamBean
import com.xz.fksj.bean.request.ReqSpeechVoiceInfoBean
import com.xz.fksj.bean.request.RequestApkExceptionBean
import com.xz.fksj.bean.request.RequestAuthCodeBean
import com.xz.fksj.bean.request.RequestAutoBindMobileBean
import com.xz.fksj.bean.request.RequestBillDetailBean
import com.xz.fksj.bean.request.RequestBindIdentityBean
import com.xz.fksj.bean.request.RequestBindMobileBean
import com.xz.fksj.bean.request.RequestBountyComposeBean
import com.xz.fksj.bean.request.RequestBountyReceiveRecordBean
import com.xz.fksj.bean.request.RequestCPLTaskDetailBean
import com.xz.fksj.bean.request.RequestCPLTaskStatusBean
import com.xz.fksj.bean.request.RequestCPLTaskSyncBean
import com.xz.fksj.bean.request.RequestCardListBean
import com.xz.fksj.bean.request.RequestChangeRewardGetWayBean
import com.xz.fksj.bean.request.RequestCheckUserImageBean
import com.xz.fksj.bean.request.RequestMellaFenRewardBean
import com.xz.fksj.bean.request.RequestCpaTaskBean
import com.xz.fksj.bean.request.RequestCpaTaskStatusBean
import com.xz.fksj.bean.request.RequestDialogDataBean
import com.xz.fksj.bean.request.RequestDispatchTaskBean
import com.xz.fksj.bean.request.RequestFaceAndIdentityBean
import com.xz.fksj.bean.request.RequestForceKeepTaskBean
import com.xz.fksj.bean.request.RequestGetTaskRewardBean
import com.xz.fksj.bean.request.RequestGiveUpReasonBean
import com.xz.fksj.bean.request.RequestGiveUpTaskBean
import com.xz.fksj.bean.request.RequestInstalledApplicationBean
import com.xz.fksj.bean.request.RequestLoginByPhoneBean
import com.xz.fksj.bean.request.RequestMoneyData
import com.xz.fksj.bean.request.RequestPageAndTypeBean
import com.xz.fksj.bean.request.RequestPageBean
import com.xz.fksj.bean.request.RequestPiggyBankDetail
import com.xz.fksj.bean.request.RequestPiggyBankRewardData
import com.xz.fksj.bean.request.RequestQQCodeBean
import com.xz.fksj.bean.request.RequestReceiveBonusData
import com.xz.fksj.bean.request.RequestReceiveBountyBean
import com.xz.fksj.bean.request.RequestRewardToListData
import com.xz.fksj.bean.request.RequestSubmitTaskBean
import com.xz.fksj.bean.request.RequestTaskRewardDispatchBean
import com.xz.fksj.bean.request.RequestUnbindAccountBean
import com.xz.fksj.bean.request.RequestUploadFileToServicesBean
import com.xz.fksj.bean.request.RequestVoiceGuideUrlBean
import com.xz.fksj.bean.request.RequestVoiceSuccessDataBean
import com.xz.fksj.bean.request.RequestWxCodeBean
import com.xz.fksj.bean.request.SignRewardRequestBean
import com.xz.fksj.bean.request.UserCenterPiggyBankReportBean
import com.xz.fksj.bean.request.VoiceReportRequestBean
import com.xz.fksj.bean.response.ChannelAdCountReportBean
import com.xz.fksj.bean.response.RequestTypeBean
import com.xz.fksj.utils.SpUtils
import retrofit2.http.Body
import retrofit2.http.POST

interface ApiService {

    /**
     * detail: 获取最新版本
     */
    @POST("v1/version-manage/latest-version")
    suspend fun getLatestVersion(): BaseResponse

    /**
     * detail: 提现弹框检测
     */
    @POST("v1/user/alipay-check-pop")
    suspend fun checkAlipayPop(): BaseResponse

    /**
     * detail: cpl任务同步
     */
    @POST("v1/cpl-task/sync")
    suspend fun syncCplTask(@Body requestBean: RequestCPLTaskSyncBean): BaseResponse

    /**
     * detail: 领取奖励
     */
    @POST("v1/fragment/receive")
    suspend fun receiveFragment(@Body requestBean: RequestReceiveBountyBean): BaseResponse

    /**
     * detail: 个人中心绑定支付宝
     */
    @POST("v1/user-center/bind-alipay")
    suspend fun bindUserCenterAlipay(@Body requestBean: RequestWxCodeBean): BaseResponse

    /**
     * detail: CPA放弃保留页配置
     */
    @POST("v1/cpa-task/give-up-page")
    suspend fun getCpaGiveUpPage(): BaseResponse

    /**
     * detail: CPA应用安装失败上报
     */
    @POST("v1/cpa-task/install-fail-report")
    suspend fun reportCpaInstallFail(@Body requestBean: RequestApkExceptionBean): BaseResponse

    /**
     * detail: 存钱罐奖励列表
     */
    @POST("v1/piggy-bank/reward-list")
    suspend fun getPiggyBankRewardList(@Body requestBean: RequestPiggyBankRewardData): BaseResponse

    /**
     * detail: 发送登陆验证码
     */
    @POST("v1/login/send-verify")
    suspend fun sendLoginVerify(@Body requestBean: RequestAuthCodeBean): BaseResponse

    /**
     * detail: 个人中心绑定QQ
     */
    @POST("v1/user-center/bind-qq")
    suspend fun bindQq(@Body requestBean: RequestQQCodeBean): BaseResponse

    /**
     * detail: 验证邀请码
     */
    @POST("v1/invite/check-code")
    suspend fun checkInviteCode(@Body requestBean: InviteCodeRequestBean): BaseResponse

    /**
     * detail: 上传cpa截图
     */
    @POST("v1/cpa-task/screenshot-task-upload")
    suspend fun uploadCpaScreenshot(@Body requestBean: RequestUploadFileToServicesBean): BaseResponse

    /**
     * detail: 语音播报成功上报
     */
    @POST("v1/voice/success-report")
    suspend fun reportVoiceSuccess(@Body requestBean: RequestTypeBean): BaseResponse

    /**
     * detail: 广告失败上报
     */
    @POST("v1/ad/fail-report")
    suspend fun reportAdFailure(@Body requestBean: AdvertErrorRequestBean): BaseResponse

    /**
     * detail: 首页下发任务
     */
    @POST("v1/home/distribute")
    suspend fun distributeHomeTask(@Body requestBean: RequestDispatchTaskBean): BaseResponse

    /**
     * detail: 保留任务开始
     */
    @POST("v1/keep-task/start")
    suspend fun startKeepTask(@Body requestBean: RequestCpaTaskBean): BaseResponse

    /**
     * detail: 上报用户已经安装的包
     */
    @POST("v1/device/init-device-package")
    suspend fun initDevicePackages(@Body requestBean: RequestInstalledApplicationBean): BaseResponse

    /**
     * detail: 获取存钱罐账单列表
     */
    @POST("v1/piggy-bank/bill-list")
    suspend fun getPiggyBankBillList(@Body requestBean: RequestPiggyBankDetail): BaseResponse

    /**
     * detail: 签到
     */
    @POST("v1/sign/sign")
    suspend fun signIn(): BaseResponse

    /**
     * detail: 提现
     */
    @POST("v2/piggy-bank/confirm-cash-out")
    suspend fun confirmPiggyBankCashOut(@Body requestBean: ReqConfirmCashOut): BaseResponse

    /**
     * detail: 语音上报
     */
    @POST("v1/voice/report")
    suspend fun reportVoice(@Body requestBean: RequestVoiceSuccessDataBean): BaseResponse

    /**
     * detail: 首页搜索
     */
    @POST("v1/home/search")
    suspend fun searchHome(@Body requestBean: ReqSearchBean): BaseResponse

    /**
     * detail: 保留任务首页
     */
    @POST("v1/keep-task/index")
    suspend fun getKeepTaskIndex(@Body requestBean: RequestForceKeepTaskBean): BaseResponse

    /**
     * detail: 开始抽奖
     */
    @POST("v1/draw/distribute")
    suspend fun distributeDraw(@Body requestBean: RequestMellaFenRewardBean): BaseResponse

    /**
     * detail: 红包任务数据
     */
    @POST("v1/red-packet/task-data")
    suspend fun getRedPacketTaskData(@Body requestBean: ReqRedPacketOpen): BaseResponse

    /**
     * detail: 人脸识别与身份信息校验
     */
    @POST("v1/risk/verify-face-identity")
    suspend fun verifyFaceIdentity(@Body requestFaceAndIdentityBean: RequestFaceAndIdentityBean): BaseResponse

    /**
     * detail: 获取首页搜索词条
     */
    @POST("v1/home/search-view")
    suspend fun getSearchView(): BaseResponse

    /**
     * detail: 点击首页任务
     */
    @POST("v1/home/click")
    suspend fun clickHomeItem(@Body requestBean: RequestPageAndTypeBean): BaseResponse

    /**
     * detail: cpa任务详情
     */
    @POST("v1/cpa-task/detail")
    suspend fun getCpaTaskDetail(@Body requestBean: RequestCpaTaskBean): BaseResponse

    /**
     * detail: 个人中心绑定支付方式切换
     */
    @POST("v1/user-center/switch-default-reward-type")
    suspend fun switchDefaultRewardType(@Body requestBean: RequestChangeRewardGetWayBean): BaseResponse

    /**
     * detail: 新人任务推荐任务
     */
    @POST("v1/new-user-task/recommend-task")
    suspend fun getNewUserRecommendTask(): BaseResponse

    /**
     * detail: cpa 视频奖励详情
     */
    @POST("v1/cpa-task/video-reward-detail")
    suspend fun getCpaVideoRewardDetail(@Body taskRewardDispatchBean: RequestTaskRewardDispatchBean): BaseResponse

    /**
     * detail: 集卡领取奖励
     */
    @POST("v1/collect-card/receive")
    suspend fun receiveCollectCard(@Body requestBean: CollectCardRewardRequestBean): BaseResponse

    /**
     * detail: 签到领取奖励
     */
    @POST("v1/sign/receive")
    suspend fun receiveSignReward(@Body requestBean: SignRewardRequestBean): BaseResponse

    /**
     * detail: 点赞
     */
    @POST("v1/user-like/like")
    suspend fun likeUser(@Body requestBean: ReqLikeBean): BaseResponse

    /**
     * detail: 微信登录
     */
    @POST("v1/login/login-by-wechat")
    suspend fun loginByWechat(@Body requestBean: RequestWxCodeBean): BaseResponse

    /**
     * detail: 新人任务弹窗检测
     */
    @POST("v1/new-user-task/check-new-user-pop")
    suspend fun checkNewUserPop(): BaseResponse

    /**
     * detail: 领取冻结奖励
     */
    @POST("v2/piggy-bank/receive-freeze-bonus")
    suspend fun receiveFreezeBonus(@Body requestBean: ReqReceiveFreezeBonusData): BaseResponse

    /**
     * detail: 保留任务上报
     */
    @POST("v1/keep-task/report")
    suspend fun reportKeepTask(@Body requestBean: RequestCpaTaskStatusBean): BaseResponse

    /**
     * detail: 手机号登陆
     */
    @POST("v1/login/login-by-phone")
    suspend fun loginByPhone(@Body requestBean: RequestLoginByPhoneBean): BaseResponse

    /**
     * detail: 获取签到数据
     */
    @POST("v2/sign/detail")
    suspend fun getSignDetail(): BaseResponse

    /**
     * detail: 活跃签到领取
     */
    @POST("v2/lively-sign/lively-receive")
    suspend fun receiveLivelySign(@Body requestBean: RequestTypeBean): BaseResponse

    /**
     * detail: 测试接口，删除用户
     */
    @POST("v1/test/delete-user")
    suspend fun deleteUserForTest(@Body requestBean: DeleteUserByIdBean): BaseResponse

    /**
     * detail: CPL任务，开始任务
     */
    @POST("v1/cpl-task/start")
    suspend fun startCplTask(@Body requestBean: RequestCPLTaskDetailBean): BaseResponse

    /**
     * detail: QQ登录
     */
    @POST("v1/login/login-by-qq")
    suspend fun loginByQq(@Body requestBean: RequestQQCodeBean): BaseResponse

    /**
     * detail: 领取抽奖奖励
     */
    @POST("v1/draw/receive-reward")
    suspend fun receiveDrawReward(@Body requestBean: RequestMellaFenRewardBean): BaseResponse

    /**
     * detail: CPL充值活动详情
     */
    @POST("v2/activity-cpl-recharge/detail")
    suspend fun getCplRechargeDetail(): BaseResponse

    /**
     * detail: CPA任务，开始任务
     */
    @POST("v1/cpa-task/start")
    suspend fun startCpaTask(@Body requestBean: RequestCpaTaskBean): BaseResponse

    /**
     * detail: 集卡每小时收益上报
     */
    @POST("v1/collect-card/report-hour-earn")
    suspend fun reportCollectCardHourEarn(@Body requestBean: ReportBean): BaseResponse

    /**
     * detail: 个人中心重新绑定身份证
     */
    @POST("v1/user-center/rebind-id-card")
    suspend fun rebindIdCard(@Body requestBean: RequestBindIdentityBean): BaseResponse

    /**
     * detail: CPL任务应用状态上报
     */
    @POST("v1/cpl-task/app-report")
    suspend fun reportCplApp(@Body requestBean: RequestCPLTaskStatusBean): BaseResponse

    /**
     * detail: 个人中心金币兑换的详情
     */
    @POST("v1/user-center/reward-to-list")
    suspend fun getRewardToList(): BaseResponse

    /**
     * detail: CPL任务，获取已领奖励页面
     */
    @POST("v1/cpl-task/receive-reward-detail")
    suspend fun getCplReceiveRewardDetail(@Body requestBean: RequestTaskRewardDispatchBean): BaseResponse

    /**
     * detail: 首页section点击
     */
    @POST("v1/home/click")
    suspend fun clickHomeSection(@Body requestBean: RequestPageAndTypeBean): BaseResponse

    /**
     * detail: 检测用户设备风控
     */
    @POST("v1/user-center/check-user-device-risk")
    suspend fun checkUserDeviceRisk(@Body requestBean: RequestInstalledApplicationBean): BaseResponse

    /**
     * detail: 存钱罐转金币详情
     */
    @POST("v1/piggy-bank/reward-to-list")
    suspend fun getPiggyBankRewardToList(@Body requestBean: RequestRewardToListData): BaseResponse

    /**
     * detail: 存钱罐冻结信息
     */
    @POST("v2/piggy-bank/freeze-info")
    suspend fun getPiggyBankFreezeInfo(): BaseResponse

    /**
     * detail: 个人中心绑定微信
     */
    @POST("v1/user-center/bind-wechat")
    suspend fun bindWechat(@Body requestBean: RequestWxCodeBean): BaseResponse

    /**
     * detail: cpa 开始明日奖励
     */
    @POST("v1/cpa-task/tomorrow-reward-start")
    suspend fun startCpaTomorrowReward(@Body requestBean: RequestTaskRewardDispatchBean): BaseResponse

    /**
     * detail: 不支持的设备上报
     */
    @POST("v1/un-support-device/report")
    suspend fun reportUnsupportedDevice(): BaseResponse

    /**
     * detail: 获取宝箱状态
     */
    @POST("v1/box/check-click")
    suspend fun checkInviteBoxClick(@Body requestBean: InviteBoxRequestBean): BaseResponse

    /**
     * detail: 下发广告
     */
    @POST("v1/ad/distribute")
    suspend fun distributeAd(@Body requestBean: AdvertRequestBean): BaseResponse

    /**
     * detail: 获取邀请宝箱详情
     */
    @POST("v1/box/main")
    suspend fun getInviteBoxMain(): BaseResponse

    /**
     * detail: v2 活跃签到领取
     */
    @POST("v2/lively-sign/receive")
    suspend fun receiveLivelySignV2(@Body requestBean: RequestTypeBean): BaseResponse

    /**
     * detail: 存钱罐奖励列表
     */
    @POST("v2/piggy-bank/bonus-list")
    suspend fun getPiggyBankBonusList(): BaseResponse

    /**
     * detail: CPA任务应用状态上报
     */
    @POST("v1/cpa-task/app-report")
    suspend fun reportCpaApp(@Body requestBean: RequestCpaTaskStatusBean): BaseResponse

    /**
     * detail: 存钱罐首页
     */
    @POST("v2/piggy-bank/index")
    suspend fun getPiggyBankIndex(): BaseResponse

    /**
     * detail: CPA任务，获取已领奖励页面
     */
    @POST("v1/cpa-task/receive-reward-detail")
    suspend fun getCpaReceiveRewardDetail(@Body requestBean: RequestTaskRewardDispatchBean): BaseResponse

    /**
     * detail: 获取任务奖励
     */
    @POST("v1/cpa-task/receive-reward")
    suspend fun receiveCpaReward(@Body requestBean: RequestGetTaskRewardBean): BaseResponse

    /**
     * detail: cpa放弃原因列表配置
     */
    @POST("v1/cpa-task/give-up-reason")
    suspend fun getCpaGiveUpReason(@Body requestBean: RequestGiveUpReasonBean): BaseResponse

    /**
     * detail: 获取服务器状态
     */
    @POST("v1/app/server-suspension")
    suspend fun getServerSuspension(): BaseResponse

    /**
     * detail: 抽奖奖池
     */
    @POST("v1/draw/pool-info")
    suspend fun getDrawPoolInfo(): BaseResponse

    /**
     * detail: 每日任务金币明细列表
     */
    @POST("v2/daily-task/gold-detail-list")
    suspend fun getDailyTaskGoldDetailList(@Body requestBean: RequestPiggyBankDetail): BaseResponse

    /**
     * detail: 绑定支付宝
     */
    @POST("v1/user/bind-alipay")
    suspend fun bindUserAlipay(@Body requestBean: ReqBindAlipay): BaseResponse

    /**
     * detail: v2 活跃签到上报
     */
    @POST("v2/lively-sign/report")
    suspend fun reportLivelySign(@Body requestBean: RequestTypeBean): BaseResponse

    /**
     * detail: 抽奖 首次抽奖
     */
    @POST("v1/draw/receive-first-reward")
    suspend fun receiveDrawFirstReward(@Body requestBean: RequestMellaFenRewardBean): BaseResponse

    /**
     * detail: cpl 开始多重邀请奖励
     */
    @POST("v1/cpl-task/start-invite-multi-reward")
    suspend fun startCplInviteMultiReward(@Body requestBean: RequestTaskRewardDispatchBean): BaseResponse

    /**
     * detail: 福袋中心首页
     */
    @POST("v1/fragment/index")
    suspend fun getFragmentIndex(): BaseResponse

    /**
     * detail: 领取记录
     */
    @POST("v1/fragment/records")
    suspend fun getFragmentRecords(@Body requestBean: RequestBountyReceiveRecordBean): BaseResponse

    /**
     * detail: 手机号认证登录
     */
    @POST("v1/login/login-by-phone-auth")
    suspend fun loginByPhoneAuth(@Body requestBean: RequestAutoBindMobileBean): BaseResponse

    /**
     * detail: 获取宝箱记录
     */
    @POST("v1/box/record")
    suspend fun getInviteBoxRecords(@Body requestBean: InviteBoxRecordRequestBean): BaseResponse

    /**
     * detail: 设置存钱罐为默认提现
     */
    @POST("v1/piggy-bank/switch-default")
    suspend fun switchPiggyBankDefault(@Body requestBean: UserCenterPiggyBankReportBean): BaseResponse

    /**
     * detail: 个人中心一键绑定
     */
    @POST("v1/user-center/auto-bind")
    suspend fun autoBindUserCenter(@Body requestBean: RequestAutoBindMobileBean): BaseResponse

    /**
     * detail: cpa 开始视频奖励
     */
    @POST("v1/cpa-task/start-video-reward")
    suspend fun startCpaVideoReward(@Body requestBean: RequestTaskRewardDispatchBean): BaseResponse

    /**
     * detail: 冻结解锁
     */
    @POST("v2/piggy-bank/thaw")
    suspend fun thawPiggyBank(): BaseResponse

    /**
     * detail: cpl 开始明日奖励
     */
    @POST("v1/cpl-task/tomorrow-reward-start")
    suspend fun startCplTomorrowReward(@Body requestBean: RequestTaskRewardDispatchBean): BaseResponse

    /**
     * detail: 预约任务
     */
    @POST("v1/preview/appointment")
    suspend fun makeAppointment(@Body requestBean: ReqAppointmentBean): BaseResponse

    /**
     * detail: 提交已经安装的应用包名
     */
    @POST("v1/device/installed-package")
    suspend fun getInstalledPackages(@Body requestBean: RequestInstalledApplicationBean): BaseResponse

    /**
     * detail: 个人中心绑定身份证
     */
    @POST("v1/user-center/bind-id-card")
    suspend fun bindIdCard(@Body requestBean: RequestBindIdentityBean): BaseResponse

    /**
     * detail: 领取宝箱奖励
     */
    @POST("v1/box/receive")
    suspend fun receiveInviteBox(@Body requestBean: InviteBoxRequestBean): BaseResponse

    /**
     * detail: 文字转视频
     */
    @POST("v1/video/text-to-video")
    suspend fun convertTextToVideo(@Body requestBean: RequestVoiceGuideUrlBean): BaseResponse

    /**
     * detail: cpa 开始前检测
     */
    @POST("v1/cpa-task/start-check")
    suspend fun startCpaCheck(@Body requestBean: RequestCpaTaskBean): BaseResponse

    /**
     * detail: cpa 多重邀请奖励详情
     */
    @POST("v1/cpa-task/invite-multi-reward-detail")
    suspend fun getCpaInviteMultiRewardDetail(@Body requestBean: RequestTaskRewardDispatchBean): BaseResponse

    /**
     * detail: 开始冻结
     */
    @POST("v2/piggy-bank/freeze")
    suspend fun freezePiggyBank(@Body requestBean: ReqFreezeData): BaseResponse

    /**
     * detail: cpa 明天领取奖励
     */
    @POST("v1/cpa-task/tomorrow-reward-detail")
    suspend fun getCpaTomorrowRewardDetail(@Body requestBean: RequestTaskRewardDispatchBean): BaseResponse

    /**
     * detail: 小金库初始化
     */
    @POST("v1/piggy-bank/init-account")
    suspend fun initPiggyBankAccount(): BaseResponse

    /**
     * detail: cpl 视频奖励详情
     */
    @POST("v1/cpl-task/video-reward-detail")
    suspend fun getCplVideoRewardDetail(@Body requestBean: RequestTaskRewardDispatchBean): BaseResponse

    /**
     * detail: 是否需要强制保留任务
     */
    @POST("v1/keep-task/is-need-force")
    suspend fun isKeepTaskForce(): BaseResponse

    /**
     * detail: 刷新每日任务
     */
    @POST("v2/daily-task/refresh-task")
    suspend fun refreshDailyTask(): BaseResponse

    /**
     * detail: 收集语音上报
     */
    @POST("v1/fragment/voice-report")
    suspend fun reportFragmentVoice(@Body requestBean: VoiceReportRequestBean): BaseResponse

    /**
     * detail: 获取登录方式
     */
    @POST("v1/login/type")
    suspend fun getLoginType(): BaseResponse

    /**
     * detail: 个人中心信息
     */
    @POST("v1/user-center/account")
    suspend fun getUserAccount(): BaseResponse

    /**
     * detail: 邀请码提交
     */
    @POST("v1/invite/submit-code")
    suspend fun submitInviteCode(@Body requestBean: InviteCodeRequestBean): BaseResponse

    /**
     * detail: 获取金币兑换信息
     */
    @POST("v1/user/bind-reward-to-detail")
    suspend fun getBindRewardToDetail(): BaseResponse

    /**
     * detail: CPA无任务或者任务超时上报
     */
    @POST("v1/cpa-task/timeout")
    suspend fun reportCpaTimeout(@Body requestBean: RequestCpaTaskBean): BaseResponse

    /**
     * detail: 首页新人任务领取
     */
    @POST("v1/new-user-task/receive")
    suspend fun receiveNewUserTask(): BaseResponse

    /**
     * detail: CPL任务详情
     */
    @POST("v1/cpl-task/detail")
    suspend fun getCplTaskDetail(@Body requestBean: RequestCPLTaskDetailBean): BaseResponse

    /**
     * detail: 用户账单
     */
    @POST("v1/user-center/bill-list")
    suspend fun getUserBillList(@Body requestBean: RequestBillDetailBean): BaseResponse

    /**
     * detail: 获取预约弹窗
     */
    @POST("v1/pop/appoint-pop")
    suspend fun getAppointPop(@Body requestBean: RequestDialogDataBean): BaseResponse

    /**
     * detail: 上报广告
     */
    @POST("v1/ad/report")
    suspend fun reportAd(@Body requestBean: AdvertRequestBean): BaseResponse

    /**
     * detail: 每日任务首页
     */
    @POST("v2/daily-task/index")
    suspend fun getDailyTaskIndex(): BaseResponse

    /**
     * detail: 提交cpa任务
     */
    @POST("v1/cpa-task/submit")
    suspend fun submitCpaTask(@Body requestBean: RequestSubmitTaskBean): BaseResponse

    /**
     * detail: 红包活动下发任务
     */
    @POST("v2/activity-red-packet/distribute-task")
    suspend fun distributeRedPacketTask(@Body requestBean: ReqDistributeTask): BaseResponse

    /**
     * detail: 获取邀请宝箱页面上的邀请记录
     */
    @POST("v1/box/invite-record")
    suspend fun getInviteBoxInviteRecords(@Body requestBean: InviteBoxInviteRecordRequestBean): BaseResponse

    /**
     * detail: 抽奖的历史记录
     */
    @POST("v1/draw/reward-list")
    suspend fun getDrawRewardList(@Body requestBean: RequestPageBean): BaseResponse

    /**
     * detail: 再次抽取
     */
    @POST("v1/draw/re-rand-reward")
    suspend fun reRandDrawReward(@Body requestBean: RequestMellaFenRewardBean): BaseResponse

    /**
     * detail: 重新绑定发送普通验证码
     */
    @POST("v1/user-center/send-rebind-verify")
    suspend fun sendRebindVerify(@Body requestAuthCodeBean: RequestAuthCodeBean): BaseResponse

    /**
     * detail: 打开邀请宝箱
     */
    @POST("v1/box/open")
    suspend fun openInviteBox(@Body requestBean: InviteBoxRequestBean): BaseResponse

    /**
     * detail: 首页选项卡
     */
    @POST("v1/home/index")
    suspend fun getHomeIndex(): BaseResponse

    /**
     * detail: 检查cpl是否是多重任务
     */
    @POST("v1/cpl-task/check-invite-multi")
    suspend fun checkCplInviteMulti(): BaseResponse

    /**
     * detail: cpl 获取明日领取详情
     */
    @POST("v1/cpl-task/tomorrow-reward-detail")
    suspend fun getCplTomorrowRewardDetail(@Body requestBean: RequestTaskRewardDispatchBean): BaseResponse

    /**
     * detail: 获取提现信息
     */
    @POST("v2/piggy-bank/cash-out-info")
    suspend fun getPiggyBankCashOutInfo(): BaseResponse

    /**
     * detail: 发送普通验证码
     */
    @POST("v1/user-center/send-verify")
    suspend fun sendUserVerify(@Body requestAuthCodeBean: RequestAuthCodeBean): BaseResponse

    /**
     * detail: 新人任务首页
     */
    @POST("v1/new-user-task/index")
    suspend fun getNewUserTaskIndex(): BaseResponse

    /**
     * detail: cpa 开始多重邀请奖励
     */
    @POST("v1/cpa-task/start-invite-multi-reward")
    suspend fun startCpaInviteMultiReward(@Body requestBean: RequestTaskRewardDispatchBean): BaseResponse

    /**
     * detail: 排行榜tab
     */
    @POST("v1/billboard/home-index")
    suspend fun getBillboardHomeIndex(): BaseResponse

    /**
     * detail: 首页介绍
     */
    @POST("v1/home/intro")
    suspend fun getHomeIntro(): BaseResponse

    /**
     * detail: 检查是否是多重任务
     */
    @POST("v1/cpa-task/check-invite-multi")
    suspend fun checkCpaInviteMulti(): BaseResponse

    /**
     * detail: 首页点击
     */
    @POST("v1/home/click")
    suspend fun clickHomeTile(@Body requestBean: RequestPageAndTypeBean): BaseResponse

    /**
     * detail: 首页集卡
     */
    @POST("v1/collect-card/index")
    suspend fun getCollectCardIndex(): BaseResponse

    /**
     * detail: cpa放弃
     */
    @POST("v1/cpa-task/give-up")
    suspend fun giveUpCpaTask(@Body requestBean: RequestGiveUpTaskBean): BaseResponse

    /**
     * detail: 开屏界面加载
     */
    @POST("v1/app/load")
    suspend fun loadApp(): BaseResponse

    /**
     * detail: 人脸识别-校验人脸是否通过
     */
    @POST("v1/risk/verify-face-image")
    suspend fun verifyFaceImage(@Body requestBean: RequestCheckUserImageBean): BaseResponse

    /**
     * detail: 排行榜奖励列表
     */
    @POST("v1/billboard/reward-list")
    suspend fun getBillboardRewardList(@Body requestBean: RequestPageBean): BaseResponse

    /**
     * detail: 打开红包任务
     */
    @POST("v1/red-packet/open")
    suspend fun openRedPacket(@Body requestBean: ReqRedPacketOpen): BaseResponse

    /**
     * detail: 获取七牛云上传凭证
     */
    @POST("v1/upload/qiniu-upload-token")
    suspend fun getQiniuUploadToken(): BaseResponse

    /**
     * detail: 获取红包信息
     */
    @POST("v2/activity-red-packet/get-activity-red-packet")
    suspend fun getActivityRedPacket(): BaseResponse

    /**
     * detail: 领取奖励
     */
    @POST("v1/cpl-task/receive-reward")
    suspend fun receiveCplReward(@Body requestBean: RequestGetTaskRewardBean): BaseResponse

    /**
     * detail: v2 活跃签到详情
     */
    @POST("v2/lively-sign/detail")
    suspend fun getLivelySignDetail(): BaseResponse

    /**
     * detail: 每日任务上报
     */
    @POST("v2/daily-task/report")
    suspend fun reportDailyTask(@Body requestBean: ReqDailyTaskDouble): BaseResponse

    /**
     * detail: 抽奖
     */
    @POST("v1/draw/rand-reward")
    suspend fun randDrawReward(@Body requestBean: RequestMellaFenRewardBean): BaseResponse

    /**
     * detail: 取消绑定账户
     */
    @POST("v1/user-center/unbind-reward-to")
    suspend fun unbindRewardTo(@Body requestBean: RequestUnbindAccountBean): BaseResponse

    /**
     * detail: 领取存钱罐奖励
     */
    @POST("v1/piggy-bank/receive-bonus")
    suspend fun receivePiggyBankBonus(@Body requestBean: RequestReceiveBonusData): BaseResponse

    /**
     * detail: 个人中心获取个人信息
     */
    @POST("v1/user-center/base-info")
    suspend fun getUserBaseInfo(): BaseResponse

    /**
     * detail: 每日任务翻倍上报
     */
    @POST("v2/daily-task/double-report")
    suspend fun reportDailyTaskDouble(@Body requestBean: ReqDailyTaskDouble): BaseResponse

    /**
     * detail: v2 签到领取
     */
    @POST("v2/sign/receive")
    suspend fun receiveSignV2(@Body requestBean: ReqSignParamBean): BaseResponse

    /**
     * detail: 支付宝活动
     */
    @POST("v2/activity/alipay")
    suspend fun getActivityAlipay(): BaseResponse

    /**
     * detail: 上报渠道广告信息
     */
    @POST("v2/user-position-channel-count/report")
    suspend fun reportChannelAdCount(@Body requestBean: ChannelAdCountReportBean): BaseResponse

    /**
     * detail: cpl 多重邀请奖励详情
     */
    @POST("v1/cpl-task/invite-multi-reward-detail")
    suspend fun getCplInviteMultiRewardDetail(@Body requestBean: RequestTaskRewardDispatchBean): BaseResponse

    /**
     * detail: 每日任务兑换现金
     */
    @POST("v2/daily-task/exchange-money")
    suspend fun exchangeDailyTaskMoney(@Body requestBean: DailyTaskCashType): BaseResponse

    /**
     * detail: 红包活动详情
     */
    @POST("v2/activity-red-packet/detail")
    suspend fun getActivityRedPacketDetail(): BaseResponse

    /**
     * detail: 存钱罐提现
     */
    @POST("v1/piggy-bank/cash-out")
    suspend fun cashOutPiggyBank(@Body requestBean: RequestMoneyData): BaseResponse

    /**
     * detail: cpl app 安装失败
     */
    @POST("v1/cpl-task/install-fail-report")
    suspend fun reportCplInstallFail(@Body requestBean: RequestApkExceptionBean): BaseResponse

    /**
     * detail: 个人中心绑定手机号
     */
    @POST("v1/user-center/bind-phone")
    suspend fun bindPhone(@Body requestBean: RequestBindMobileBean): BaseResponse

    /**
     * detail: 已获得红包列表
     */
    @POST("v2/activity-red-packet/obtain-red-packet-list")
    suspend fun getObtainRedPacketList(@Body requestBean: RequestPiggyBankDetail): BaseResponse

    /**
     * detail: 支付宝登录
     */
    @POST("v1/login/login-by-alipay")
    suspend fun loginByAlipay(@Body requestBean: RequestWxCodeBean): BaseResponse

    /**
     * detail: 合成 福袋接口
     */
    @POST("v1/fragment/compose")
    suspend fun composeFragment(@Body requestBean: RequestBountyComposeBean): BaseResponse

    /**
     * detail: 人脸识别-校验视频是否通过
     */
    @POST("v1/risk/verify-face-video")
    suspend fun verifyFaceVideo(@Body requestBean: RequestCheckUserImageBean): BaseResponse

    /**
     * detail: 语音播报
     */
    @POST("v1/voice/distribute")
    suspend fun distributeVoice(@Body requestBean: ReqSpeechVoiceInfoBean): BaseResponse

    /**
     * detail: 个人中心重新绑定手机号
     */
    @POST("v1/user-center/rebind-phone")
    suspend fun rebindPhone(@Body requestBean: RequestBindMobileBean): BaseResponse

    /**
     * detail: cpl 开始视频奖励
     */
    @POST("v1/cpl-task/start-video-reward")
    suspend fun startCplVideoReward(@Body requestBean: RequestTaskRewardDispatchBean): BaseResponse

    /**
     * detail: 获取登录前的数据
     */
    @POST("v1/login/before")
    suspend fun getLoginBefore(@Body requestBean: RequestInstalledApplicationBean): BaseResponse

    /**
     * detail: 检测身份证信息是否填写正确
     */
    @POST("v1/user-center/check-id-card")
    suspend fun checkIdCard(@Body requestBean: RequestBindIdentityBean): BaseResponse

    /**
     * detail: 获取卡列表
     */
    @POST("v1/user-center/card-list")
    suspend fun getUserCardList(@Body requestBean: RequestCardListBean): BaseResponse

    /**
     * detail: 领取红包
     */
    @POST("v2/activity-red-packet/receive")
    suspend fun receiveActivityRedPacket(): BaseResponse

    /**
     * detail: 阅读赏金详情
     */
    @POST("v1/read-bounty/detail")
    suspend fun getReadBountyDetail(): BaseResponse

    /**
     * detail: 阅读赏金文章列表
     */
    @POST("v1/read-bounty/article-list")
    suspend fun getReadBountyArticleList(@Body requestBean: ReadBountyDetailReqBean): BaseResponse

    /**
     * detail: 阅读任务结算
     */
    @POST("v1/read-bounty/read-task")
    suspend fun getReadBountyReadTask(): BaseResponse

    /**
     * detail: 阅读赏金分享文章
     */
    @POST("v1/read-bounty/share")
    suspend fun shareReadBountyArticle(@Body requestBean: ReadBountyShareDataReqBean): BaseResponse

    /**
     * detail: 领取阅读赏金
     */
    @POST("v1/read-bounty/receive")
    suspend fun receiveReadBountyReward(@Body requestBean: ReadBountyRewardDataReqBean): BaseResponse

    /**
     * Chooses the base URL that the relative paths above are resolved against. The result depends
     * on the total argument and, when total is not 1, on a stored flag. The object has no fields,
     * so all selection state lives in that argument and the stored flag. Java callers reach it as
     * the static field ApiService.Companion.
     */
    companion object {

        // 第 1 位为 1 时使用默认值 1，否则使用传入的 total
        fun `baseUrl$default`(host: Companion, total: Int, mask: Int, unused: Any?): String {
            // Only bit 0 of mask is read: when it is set, total is ignored and 1 is used, so mask
            // 1 with total 0 still gives baseUrl(1). When bit 0 is clear, total is passed through
            // unchanged, so mask 0 with total 2 gives baseUrl(2). The other bits of mask and the
            // last argument have no effect.
            return host.baseUrl(if (mask and 1 != 0) 1 else total)
        }

        // 1 为正式环境，否则按 isProd 选择预发布或测试环境
        fun baseUrl(total: Int): String {
            // A run or test points the app at another server (the backend stand-in on 127.0.0.1)
            // with -Dfksj.api.baseUrl=...; without it the coded hosts below stay in force.
            val configured = System.getProperty("fksj.api.baseUrl")
            if (!configured.isNullOrEmpty()) {
                return if (configured.endsWith("/")) configured else "$configured/"
            }
            // Only the exact value 1 returns this host. Any other value, such as 0, 2 or a
            // negative number, falls through to the stored flag.
            if (total == 1) return "https://api.taskreward.example/"
            // The flag is read again on every call that gets past the check above; nothing is
            // cached here. The false argument is the fallback passed to SpUtils. This read happens
            // only when total is not 1, so a stored "isProd" value never changes the host chosen
            // for total 1.
            val isProd = SpUtils.getBoolean("isProd", false)

            // Despite its name, "isProd" only chooses between the two hosts that are not used for
            // total 1: true gives the "preapi" host and false gives the "apitest" host. The test
            // host is plain http while the other two are https. On Android 9 and later, cleartext
            // requests are refused unless the app's network security configuration permits them,
            // so this host works only where that is allowed. All three URLs end in "/", which
            // Retrofit requires of a base URL. The interface paths have no leading slash, so they
            // are appended after it; dropping the trailing slash here would make Retrofit reject
            // the URL.
            return if (isProd) "https://preapi.taskreward.example/" else "http://apitest.taskreward-dev.example/"
        }
    }
}
