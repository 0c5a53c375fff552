package app.network.api;

import com.xz.corelibrary.core.net.BaseResponse;
import com.xz.fksj.bean.request.AdvertErrorRequestBean;
import com.xz.fksj.bean.request.AdvertRequestBean;
import com.xz.fksj.bean.request.CollectCardRewardRequestBean;
import com.xz.fksj.bean.request.DailyTaskCashType;
import com.xz.fksj.bean.request.DeleteUserByIdBean;
import com.xz.fksj.bean.request.InviteBoxInviteRecordRequestBean;
import com.xz.fksj.bean.request.InviteBoxRecordRequestBean;
import com.xz.fksj.bean.request.InviteBoxRequestBean;
import com.xz.fksj.bean.request.InviteCodeRequestBean;
import com.xz.fksj.bean.request.ReportBean;
import com.xz.fksj.bean.request.ReqAppointmentBean;
import com.xz.fksj.bean.request.ReqBindAlipay;
import com.xz.fksj.bean.request.ReqConfirmCashOut;
import com.xz.fksj.bean.request.ReqDailyTaskDouble;
import com.xz.fksj.bean.request.ReqDistributeTask;
import com.xz.fksj.bean.request.ReqFreezeData;
import com.xz.fksj.bean.request.ReqLikeBean;
import com.xz.fksj.bean.request.ReqReceiveFreezeBonusData;
import com.xz.fksj.bean.request.ReqRedPacketOpen;
import com.xz.fksj.bean.request.ReqSearchBean;
import com.xz.fksj.bean.request.ReqSignParamBean;
import com.xz.fksj.bean.request.ReqSpeechVoiceInfoBean;
import com.xz.fksj.bean.request.RequestApkExceptionBean;
import com.xz.fksj.bean.request.RequestAuthCodeBean;
import com.xz.fksj.bean.request.RequestAutoBindMobileBean;
import com.xz.fksj.bean.request.RequestBillDetailBean;
import com.xz.fksj.bean.request.RequestBindIdentityBean;
import com.xz.fksj.bean.request.RequestBindMobileBean;
import com.xz.fksj.bean.request.RequestBountyComposeBean;
import com.xz.fksj.bean.request.RequestBountyReceiveRecordBean;
import com.xz.fksj.bean.request.RequestCPLTaskDetailBean;
import com.xz.fksj.bean.request.RequestCPLTaskStatusBean;
import com.xz.fksj.bean.request.RequestCPLTaskSyncBean;
import com.xz.fksj.bean.request.RequestCardListBean;
import com.xz.fksj.bean.request.RequestChangeRewardGetWayBean;
import com.xz.fksj.bean.request.RequestCheckUserImageBean;
import com.xz.fksj.bean.request.RequestMellaFenRewardBean;
import com.xz.fksj.bean.request.RequestCpaTaskBean;
import com.xz.fksj.bean.request.RequestCpaTaskStatusBean;
import com.xz.fksj.bean.request.RequestDialogDataBean;
import com.xz.fksj.bean.request.RequestDispatchTaskBean;
import com.xz.fksj.bean.request.RequestFaceAndIdentityBean;
import com.xz.fksj.bean.request.RequestForceKeepTaskBean;
import com.xz.fksj.bean.request.RequestGetTaskRewardBean;
import com.xz.fksj.bean.request.RequestGiveUpReasonBean;
import com.xz.fksj.bean.request.RequestGiveUpTaskBean;
import com.xz.fksj.bean.request.RequestInstalledApplicationBean;
import com.xz.fksj.bean.request.RequestLoginByPhoneBean;
import com.xz.fksj.bean.request.RequestMoneyData;
import com.xz.fksj.bean.request.RequestPageAndTypeBean;
import com.xz.fksj.bean.request.RequestPageBean;
import com.xz.fksj.bean.request.RequestPiggyBankDetail;
import com.xz.fksj.bean.request.RequestPiggyBankRewardData;
import com.xz.fksj.bean.request.RequestQQCodeBean;
import com.xz.fksj.bean.request.RequestReceiveBonusData;
import com.xz.fksj.bean.request.RequestReceiveBountyBean;
import com.xz.fksj.bean.request.RequestRewardToListData;
import com.xz.fksj.bean.request.RequestSubmitTaskBean;
import com.xz.fksj.bean.request.RequestTaskRewardDispatchBean;
import com.xz.fksj.bean.request.RequestUnbindAccountBean;
import com.xz.fksj.bean.request.RequestUploadFileToServicesBean;
import com.xz.fksj.bean.request.RequestVoiceGuideUrlBean;
import com.xz.fksj.bean.request.RequestVoiceSuccessDataBean;
import com.xz.fksj.bean.request.RequestWxCodeBean;
import com.xz.fksj.bean.request.SignRewardRequestBean;
import com.xz.fksj.bean.request.UserCenterPiggyBankReportBean;
import com.xz.fksj.bean.request.VoiceReportRequestBean;
import com.xz.fksj.bean.response.ChannelAdCountReportBean;
import com.xz.fksj.bean.response.RequestTypeBean;
import com.xz.fksj.utils.SpUtils;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiService {

    /**
     * Fields in an interface are implicitly public, static and final, so this is a fixed reference
     * to the single ApiHost. It lets callers reach the base URL through ApiService without naming
     * the nested class.
     */
    public static final ApiHost apiHost = ApiHost.INSTANCE;

    /**
     * detail: 获取最新版本
     */
    @POST("v1/version-manage/latest-version")
    Object getLatestVersion(Continuation<? super BaseResponse> continuation);

    /**
     * detail: 提现弹框检测
     */
    @POST("v1/user/alipay-check-pop")
    Object checkAlipayPop(Continuation<? super BaseResponse> continuation);

    /**
     * detail: cpl任务同步
     */
    @POST("v1/cpl-task/sync")
    Object syncCplTask(@Body RequestCPLTaskSyncBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 领取奖励
     */
    @POST("v1/fragment/receive")
    Object receiveFragment(@Body RequestReceiveBountyBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 个人中心绑定支付宝
     */
    @POST("v1/user-center/bind-alipay")
    Object bindUserCenterAlipay(@Body RequestWxCodeBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: CPA放弃保留页配置
     */
    @POST("v1/cpa-task/give-up-page")
    Object getCpaGiveUpPage(Continuation<? super BaseResponse> continuation);

    /**
     * detail: CPA应用安装失败上报
     */
    @POST("v1/cpa-task/install-fail-report")
    Object reportCpaInstallFail(@Body RequestApkExceptionBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 存钱罐奖励列表
     */
    @POST("v1/piggy-bank/reward-list")
    Object getPiggyBankRewardList(@Body RequestPiggyBankRewardData requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 发送登陆验证码
     */
    @POST("v1/login/send-verify")
    Object sendLoginVerify(@Body RequestAuthCodeBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 个人中心绑定QQ
     */
    @POST("v1/user-center/bind-qq")
    Object bindQq(@Body RequestQQCodeBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 验证邀请码
     */
    @POST("v1/invite/check-code")
    Object checkInviteCode(@Body InviteCodeRequestBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 上传cpa截图
     */
    @POST("v1/cpa-task/screenshot-task-upload")
    Object uploadCpaScreenshot(@Body RequestUploadFileToServicesBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 语音播报成功上报
     */
    @POST("v1/voice/success-report")
    Object reportVoiceSuccess(@Body RequestTypeBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 广告失败上报
     */
    @POST("v1/ad/fail-report")
    Object reportAdFailure(@Body AdvertErrorRequestBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 首页下发任务
     */
    @POST("v1/home/distribute")
    Object distributeHomeTask(@Body RequestDispatchTaskBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 保留任务开始
     */
    @POST("v1/keep-task/start")
    Object startKeepTask(@Body RequestCpaTaskBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 上报用户已经安装的包
     */
    @POST("v1/device/init-device-package")
    Object initDevicePackages(@Body RequestInstalledApplicationBean requestBean, Continuation<? super BaseResponse> continuation);


    /**
     * detail: 获取存钱罐账单列表
     */
    @POST("v1/piggy-bank/bill-list")
    Object getPiggyBankBillList(@Body RequestPiggyBankDetail requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 签到
     */
    @POST("v1/sign/sign")
    Object signIn(Continuation<? super BaseResponse> continuation);

    /**
     * detail: 提现
     */
    @POST("v2/piggy-bank/confirm-cash-out")
    Object confirmPiggyBankCashOut(@Body ReqConfirmCashOut requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 语音上报
     */
    @POST("v1/voice/report")
    Object reportVoice(@Body RequestVoiceSuccessDataBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 首页搜索
     */
    @POST("v1/home/search")
    Object searchHome(@Body ReqSearchBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 保留任务首页
     */
    @POST("v1/keep-task/index")
    Object getKeepTaskIndex(@Body RequestForceKeepTaskBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 开始抽奖
     */
    @POST("v1/draw/distribute")
    Object distributeDraw(@Body RequestMellaFenRewardBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 红包任务数据
     */
    @POST("v1/red-packet/task-data")
    Object getRedPacketTaskData(@Body ReqRedPacketOpen requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 人脸识别与身份信息校验
     */
    @POST("v1/risk/verify-face-identity")
    Object verifyFaceIdentity(@Body RequestFaceAndIdentityBean requestFaceAndIdentityBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 获取首页搜索词条
     */
    @POST("v1/home/search-view")
    Object getSearchView(Continuation<? super BaseResponse> continuation);

    /**
     * detail: 点击首页任务
     */
    @POST("v1/home/click")
    Object clickHomeItem(@Body RequestPageAndTypeBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: cpa任务详情
     */
    @POST("v1/cpa-task/detail")
    Object getCpaTaskDetail(@Body RequestCpaTaskBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 个人中心绑定支付方式切换
     */
    @POST("v1/user-center/switch-default-reward-type")
    Object switchDefaultRewardType(@Body RequestChangeRewardGetWayBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 新人任务推荐任务
     */
    @POST("v1/new-user-task/recommend-task")
    Object getNewUserRecommendTask(Continuation<? super BaseResponse> continuation);

    /**
     * detail: cpa 视频奖励详情
     */
    @POST("v1/cpa-task/video-reward-detail")
    Object getCpaVideoRewardDetail(@Body RequestTaskRewardDispatchBean taskRewardDispatchBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 集卡领取奖励
     */
    @POST("v1/collect-card/receive")
    Object receiveCollectCard(@Body CollectCardRewardRequestBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 签到领取奖励
     */
    @POST("v1/sign/receive")
    Object receiveSignReward(@Body SignRewardRequestBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 点赞
     */
    @POST("v1/user-like/like")
    Object likeUser(@Body ReqLikeBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 微信登录
     */
    @POST("v1/login/login-by-wechat")
    Object loginByWechat(@Body RequestWxCodeBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 新人任务弹窗检测
     */
    @POST("v1/new-user-task/check-new-user-pop")
    Object checkNewUserPop(Continuation<? super BaseResponse> continuation);

    /**
     * detail: 领取冻结奖励
     */
    @POST("v2/piggy-bank/receive-freeze-bonus")
    Object receiveFreezeBonus(@Body ReqReceiveFreezeBonusData requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 保留任务上报
     */
    @POST("v1/keep-task/report")
    Object reportKeepTask(@Body RequestCpaTaskStatusBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 手机号登陆
     */
    @POST("v1/login/login-by-phone")
    Object loginByPhone(@Body RequestLoginByPhoneBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 获取签到数据
     */
    @POST("v2/sign/detail")
    Object getSignDetail(Continuation<? super BaseResponse> continuation);

    /**
     * detail: 活跃签到领取
     */
    @POST("v2/lively-sign/lively-receive")
    Object receiveLivelySign(@Body RequestTypeBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 测试接口，删除用户
     */
    @POST("v1/test/delete-user")
    Object deleteUserForTest(@Body DeleteUserByIdBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: CPL任务，开始任务
     */
    @POST("v1/cpl-task/start")
    Object startCplTask(@Body RequestCPLTaskDetailBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: QQ登录
     */
    @POST("v1/login/login-by-qq")
    Object loginByQq(@Body RequestQQCodeBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 领取抽奖奖励
     */
    @POST("v1/draw/receive-reward")
    Object receiveDrawReward(@Body RequestMellaFenRewardBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: CPL充值活动详情
     */
    @POST("v2/activity-cpl-recharge/detail")
    Object getCplRechargeDetail(Continuation<? super BaseResponse> continuation);

    /**
     * detail: CPA任务，开始任务
     */
    @POST("v1/cpa-task/start")
    Object startCpaTask(@Body RequestCpaTaskBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 集卡每小时收益上报
     */
    @POST("v1/collect-card/report-hour-earn")
    Object reportCollectCardHourEarn(@Body ReportBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 个人中心重新绑定身份证
     */
    @POST("v1/user-center/rebind-id-card")
    Object rebindIdCard(@Body RequestBindIdentityBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: CPL任务应用状态上报
     */
    @POST("v1/cpl-task/app-report")
    Object reportCplApp(@Body RequestCPLTaskStatusBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 个人中心金币兑换的详情
     */
    @POST("v1/user-center/reward-to-list")
    Object getRewardToList(Continuation<? super BaseResponse> continuation);

    /**
     * detail: CPL任务，获取已领奖励页面
     */
    @POST("v1/cpl-task/receive-reward-detail")
    Object getCplReceiveRewardDetail(@Body RequestTaskRewardDispatchBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 首页section点击
     */
    @POST("v1/home/click")
    Object clickHomeSection(@Body RequestPageAndTypeBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 检测用户设备风控
     */
    @POST("v1/user-center/check-user-device-risk")
    Object checkUserDeviceRisk(@Body RequestInstalledApplicationBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 存钱罐转金币详情
     */
    @POST("v1/piggy-bank/reward-to-list")
    Object getPiggyBankRewardToList(@Body RequestRewardToListData requestBean, Continuation<? super BaseResponse> continuation);


    /**
     * detail: 存钱罐冻结信息
     */
    @POST("v2/piggy-bank/freeze-info")
    Object getPiggyBankFreezeInfo(Continuation<? super BaseResponse> continuation);

    /**
     * detail: 个人中心绑定微信
     */
    @POST("v1/user-center/bind-wechat")
    Object bindWechat(@Body RequestWxCodeBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: cpa 开始明日奖励
     */
    @POST("v1/cpa-task/tomorrow-reward-start")
    Object startCpaTomorrowReward(@Body RequestTaskRewardDispatchBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 不支持的设备上报
     */
    @POST("v1/un-support-device/report")
    Object reportUnsupportedDevice(Continuation<? super BaseResponse> continuation);

    /**
     * detail: 获取宝箱状态
     */
    @POST("v1/box/check-click")
    Object checkInviteBoxClick(@Body InviteBoxRequestBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 下发广告
     */
    @POST("v1/ad/distribute")
    Object distributeAd(@Body AdvertRequestBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 获取邀请宝箱详情
     */
    @POST("v1/box/main")
    Object getInviteBoxMain(Continuation<? super BaseResponse> continuation);

    /**
     * detail: v2 活跃签到领取
     */
    @POST("v2/lively-sign/receive")
    Object receiveLivelySignV2(@Body RequestTypeBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 存钱罐奖励列表
     */
    @POST("v2/piggy-bank/bonus-list")
    Object getPiggyBankBonusList(Continuation<? super BaseResponse> continuation);

    /**
     * detail: CPA任务应用状态上报
     */
    @POST("v1/cpa-task/app-report")
    Object reportCpaApp(@Body RequestCpaTaskStatusBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 存钱罐首页
     */
    @POST("v2/piggy-bank/index")
    Object getPiggyBankIndex(Continuation<? super BaseResponse> continuation);

    /**
     * detail: CPA任务，获取已领奖励页面
     */
    @POST("v1/cpa-task/receive-reward-detail")
    Object getCpaReceiveRewardDetail(@Body RequestTaskRewardDispatchBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 获取任务奖励
     */
    @POST("v1/cpa-task/receive-reward")
    Object receiveCpaReward(@Body RequestGetTaskRewardBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: cpa放弃原因列表配置
     */
    @POST("v1/cpa-task/give-up-reason")
    Object getCpaGiveUpReason(@Body RequestGiveUpReasonBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 获取服务器状态
     */
    @POST("v1/app/server-suspension")
    Object getServerSuspension(Continuation<? super BaseResponse> continuation);

    /**
     * detail: 抽奖奖池
     */
    @POST("v1/draw/pool-info")
    Object getDrawPoolInfo(Continuation<? super BaseResponse> continuation);

    /**
     * detail: 每日任务金币明细列表
     */
    @POST("v2/daily-task/gold-detail-list")
    Object getDailyTaskGoldDetailList(@Body RequestPiggyBankDetail requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 绑定支付宝
     */
    @POST("v1/user/bind-alipay")
    Object bindUserAlipay(@Body ReqBindAlipay requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: v2 活跃签到上报
     */
    @POST("v2/lively-sign/report")
    Object reportLivelySign(@Body RequestTypeBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 抽奖 首次抽奖
     */
    @POST("v1/draw/receive-first-reward")
    Object receiveDrawFirstReward(@Body RequestMellaFenRewardBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: cpl 开始多重邀请奖励
     */
    @POST("v1/cpl-task/start-invite-multi-reward")
    Object startCplInviteMultiReward(@Body RequestTaskRewardDispatchBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 福袋中心首页
     */
    @POST("v1/fragment/index")
    Object getFragmentIndex(Continuation<? super BaseResponse> continuation);

    /**
     * detail: 领取记录
     */
    @POST("v1/fragment/records")
    Object getFragmentRecords(@Body RequestBountyReceiveRecordBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 手机号认证登录
     */
    @POST("v1/login/login-by-phone-auth")
    Object loginByPhoneAuth(@Body RequestAutoBindMobileBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 获取宝箱记录
     */
    @POST("v1/box/record")
    Object getInviteBoxRecords(@Body InviteBoxRecordRequestBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 设置存钱罐为默认提现
     */
    @POST("v1/piggy-bank/switch-default")
    Object switchPiggyBankDefault(@Body UserCenterPiggyBankReportBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 个人中心一键绑定
     */
    @POST("v1/user-center/auto-bind")
    Object autoBindUserCenter(@Body RequestAutoBindMobileBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: cpa 开始视频奖励
     */
    @POST("v1/cpa-task/start-video-reward")
    Object startCpaVideoReward(@Body RequestTaskRewardDispatchBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 冻结解锁
     */
    @POST("v2/piggy-bank/thaw")
    Object thawPiggyBank(Continuation<? super BaseResponse> continuation);

    /**
     * detail: cpl 开始明日奖励
     */
    @POST("v1/cpl-task/tomorrow-reward-start")
    Object startCplTomorrowReward(@Body RequestTaskRewardDispatchBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 预约任务
     */
    @POST("v1/preview/appointment")
    Object makeAppointment(@Body ReqAppointmentBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 提交已经安装的应用包名
     */
    @POST("v1/device/installed-package")
    Object getInstalledPackages(@Body RequestInstalledApplicationBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 个人中心绑定身份证
     */
    @POST("v1/user-center/bind-id-card")
    Object bindIdCard(@Body RequestBindIdentityBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 领取宝箱奖励
     */
    @POST("v1/box/receive")
    Object receiveInviteBox(@Body InviteBoxRequestBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 文字转视频
     */
    @POST("v1/video/text-to-video")
    Object convertTextToVideo(@Body RequestVoiceGuideUrlBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: cpa 开始前检测
     */
    @POST("v1/cpa-task/start-check")
    Object startCpaCheck(@Body RequestCpaTaskBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: cpa 多重邀请奖励详情
     */
    @POST("v1/cpa-task/invite-multi-reward-detail")
    Object getCpaInviteMultiRewardDetail(@Body RequestTaskRewardDispatchBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 开始冻结
     */
    @POST("v2/piggy-bank/freeze")
    Object freezePiggyBank(@Body ReqFreezeData requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: cpa 明天领取奖励
     */
    @POST("v1/cpa-task/tomorrow-reward-detail")
    Object getCpaTomorrowRewardDetail(@Body RequestTaskRewardDispatchBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 小金库初始化
     */
    @POST("v1/piggy-bank/init-account")
    Object initPiggyBankAccount(Continuation<? super BaseResponse> continuation);

    /**
     * detail: cpl 视频奖励详情
     */
    @POST("v1/cpl-task/video-reward-detail")
    Object getCplVideoRewardDetail(@Body RequestTaskRewardDispatchBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 是否需要强制保留任务
     */
    @POST("v1/keep-task/is-need-force")
    Object isKeepTaskForce(Continuation<? super BaseResponse> continuation);

    /**
     * detail: 刷新每日任务
     */
    @POST("v2/daily-task/refresh-task")
    Object refreshDailyTask(Continuation<? super BaseResponse> continuation);

    /**
     * detail: 收集语音上报
     */
    @POST("v1/fragment/voice-report")
    Object reportFragmentVoice(@Body VoiceReportRequestBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 获取登录方式
     */
    @POST("v1/login/type")
    Object getLoginType(Continuation<? super BaseResponse> continuation);

    /**
     * detail: 个人中心信息
     */
    @POST("v1/user-center/account")
    Object getUserAccount(Continuation<? super BaseResponse> continuation);

    /**
     * detail: 邀请码提交
     */
    @POST("v1/invite/submit-code")
    Object submitInviteCode(@Body InviteCodeRequestBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 获取金币兑换信息
     */
    @POST("v1/user/bind-reward-to-detail")
    Object getBindRewardToDetail(Continuation<? super BaseResponse> continuation);

    /**
     * detail: CPA无任务或者任务超时上报
     */
    @POST("v1/cpa-task/timeout")
    Object reportCpaTimeout(@Body RequestCpaTaskBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 首页新人任务领取
     */
    @POST("v1/new-user-task/receive")
    Object receiveNewUserTask(Continuation<? super BaseResponse> continuation);

    /**
     * detail: CPL任务详情
     */
    @POST("v1/cpl-task/detail")
    Object getCplTaskDetail(@Body RequestCPLTaskDetailBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 用户账单
     */
    @POST("v1/user-center/bill-list")
    Object getUserBillList(@Body RequestBillDetailBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 获取预约弹窗
     */
    @POST("v1/pop/appoint-pop")
    Object getAppointPop(@Body RequestDialogDataBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 上报广告
     */
    @POST("v1/ad/report")
    Object reportAd(@Body AdvertRequestBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 每日任务首页
     */
    @POST("v2/daily-task/index")
    Object getDailyTaskIndex(Continuation<? super BaseResponse> continuation);

    /**
     * detail: 提交cpa任务
     */
    @POST("v1/cpa-task/submit")
    Object submitCpaTask(@Body RequestSubmitTaskBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 红包活动下发任务
     */
    @POST("v2/activity-red-packet/distribute-task")
    Object distributeRedPacketTask(@Body ReqDistributeTask requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 获取邀请宝箱页面上的邀请记录
     */
    @POST("v1/box/invite-record")
    Object getInviteBoxInviteRecords(@Body InviteBoxInviteRecordRequestBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 抽奖的历史记录
     */
    @POST("v1/draw/reward-list")
    Object getDrawRewardList(@Body RequestPageBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 再次抽取
     */
    @POST("v1/draw/re-rand-reward")
    Object reRandDrawReward(@Body RequestMellaFenRewardBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 重新绑定发送普通验证码
     */
    @POST("v1/user-center/send-rebind-verify")
    Object sendRebindVerify(@Body RequestAuthCodeBean requestAuthCodeBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 打开邀请宝箱
     */
    @POST("v1/box/open")
    Object openInviteBox(@Body InviteBoxRequestBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 首页选项卡
     */
    @POST("v1/home/index")
    Object getHomeIndex(Continuation<? super BaseResponse> continuation);

    /**
     * detail: 检查cpl是否是多重任务
     */
    @POST("v1/cpl-task/check-invite-multi")
    Object checkCplInviteMulti(Continuation<? super BaseResponse> continuation);

    /**
     * detail: cpl 获取明日领取详情
     */
    @POST("v1/cpl-task/tomorrow-reward-detail")
    Object getCplTomorrowRewardDetail(@Body RequestTaskRewardDispatchBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 获取提现信息
     */
    @POST("v2/piggy-bank/cash-out-info")
    Object getPiggyBankCashOutInfo(Continuation<? super BaseResponse> continuation);

    /**
     * detail: 发送普通验证码
     */
    @POST("v1/user-center/send-verify")
    Object sendUserVerify(@Body RequestAuthCodeBean requestAuthCodeBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 新人任务首页
     */
    @POST("v1/new-user-task/index")
    Object getNewUserTaskIndex(Continuation<? super BaseResponse> continuation);

    /**
     * detail: cpa 开始多重邀请奖励
     */
    @POST("v1/cpa-task/start-invite-multi-reward")
    Object startCpaInviteMultiReward(@Body RequestTaskRewardDispatchBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 排行榜tab
     */
    @POST("v1/billboard/home-index")
    Object getBillboardHomeIndex(Continuation<? super BaseResponse> continuation);

    /**
     * detail: 首页介绍
     */
    @POST("v1/home/intro")
    Object getHomeIntro(Continuation<? super BaseResponse> continuation);

    /**
     * detail: 检查是否是多重任务
     */
    @POST("v1/cpa-task/check-invite-multi")
    Object checkCpaInviteMulti(Continuation<? super BaseResponse> continuation);

    /**
     * detail: 首页点击
     */
    @POST("v1/home/click")
    Object clickHomeTile(@Body RequestPageAndTypeBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 首页集卡
     */
    @POST("v1/collect-card/index")
    Object getCollectCardIndex(Continuation<? super BaseResponse> continuation);

    /**
     * detail: cpa放弃
     */
    @POST("v1/cpa-task/give-up")
    Object giveUpCpaTask(@Body RequestGiveUpTaskBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 开屏界面加载
     */
    @POST("v1/app/load")
    Object loadApp(Continuation<? super BaseResponse> continuation);

    /**
     * detail: 人脸识别-校验人脸是否通过
     */
    @POST("v1/risk/verify-face-image")
    Object verifyFaceImage(@Body RequestCheckUserImageBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 排行榜奖励列表
     */
    @POST("v1/billboard/reward-list")
    Object getBillboardRewardList(@Body RequestPageBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 打开红包任务
     */
    @POST("v1/red-packet/open")
    Object openRedPacket(@Body ReqRedPacketOpen requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 获取七牛云上传凭证
     */
    @POST("v1/upload/qiniu-upload-token")
    Object getQiniuUploadToken(Continuation<? super BaseResponse> continuation);

    /**
     * detail: 获取红包信息
     */
    @POST("v2/activity-red-packet/get-activity-red-packet")
    Object getActivityRedPacket(Continuation<? super BaseResponse> continuation);

    /**
     * detail: 领取奖励
     */
    @POST("v1/cpl-task/receive-reward")
    Object receiveCplReward(@Body RequestGetTaskRewardBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: v2 活跃签到详情
     */
    @POST("v2/lively-sign/detail")
    Object getLivelySignDetail(Continuation<? super BaseResponse> continuation);

    /**
     * detail: 每日任务上报
     */
    @POST("v2/daily-task/report")
    Object reportDailyTask(@Body ReqDailyTaskDouble requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 抽奖
     */
    @POST("v1/draw/rand-reward")
    Object randDrawReward(@Body RequestMellaFenRewardBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 取消绑定账户
     */
    @POST("v1/user-center/unbind-reward-to")
    Object unbindRewardTo(@Body RequestUnbindAccountBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 领取存钱罐奖励
     */
    @POST("v1/piggy-bank/receive-bonus")
    Object receivePiggyBankBonus(@Body RequestReceiveBonusData requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 个人中心获取个人信息
     */
    @POST("v1/user-center/base-info")
    Object getUserBaseInfo(Continuation<? super BaseResponse> continuation);

    /**
     * detail: 每日任务翻倍上报
     */
    @POST("v2/daily-task/double-report")
    Object reportDailyTaskDouble(@Body ReqDailyTaskDouble requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: v2 签到领取
     */
    @POST("v2/sign/receive")
    Object receiveSignV2(@Body ReqSignParamBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 支付宝活动
     */
    @POST("v2/activity/alipay")
    Object getActivityAlipay(Continuation<? super BaseResponse> continuation);

    /**
     * detail: 上报渠道广告信息
     */
    @POST("v2/user-position-channel-count/report")
    Object reportChannelAdCount(@Body ChannelAdCountReportBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: cpl 多重邀请奖励详情
     */
    @POST("v1/cpl-task/invite-multi-reward-detail")
    Object getCplInviteMultiRewardDetail(@Body RequestTaskRewardDispatchBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 每日任务兑换现金
     */
    @POST("v2/daily-task/exchange-money")
    Object exchangeDailyTaskMoney(@Body DailyTaskCashType requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 红包活动详情
     */
    @POST("v2/activity-red-packet/detail")
    Object getActivityRedPacketDetail(Continuation<? super BaseResponse> continuation);

    /**
     * detail: 存钱罐提现
     */
    @POST("v1/piggy-bank/cash-out")
    Object cashOutPiggyBank(@Body RequestMoneyData requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: cpl app 安装失败
     */
    @POST("v1/cpl-task/install-fail-report")
    Object reportCplInstallFail(@Body RequestApkExceptionBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 个人中心绑定手机号
     */
    @POST("v1/user-center/bind-phone")
    Object bindPhone(@Body RequestBindMobileBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 已获得红包列表
     */
    @POST("v2/activity-red-packet/obtain-red-packet-list")
    Object getObtainRedPacketList(@Body RequestPiggyBankDetail requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 支付宝登录
     */
    @POST("v1/login/login-by-alipay")
    Object loginByAlipay(@Body RequestWxCodeBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 合成 福袋接口
     */
    @POST("v1/fragment/compose")
    Object composeFragment(@Body RequestBountyComposeBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 人脸识别-校验视频是否通过
     */
    @POST("v1/risk/verify-face-video")
    Object verifyFaceVideo(@Body RequestCheckUserImageBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 语音播报
     */
    @POST("v1/voice/distribute")
    Object distributeVoice(@Body ReqSpeechVoiceInfoBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 个人中心重新绑定手机号
     */
    @POST("v1/user-center/rebind-phone")
    Object rebindPhone(@Body RequestBindMobileBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: cpl 开始视频奖励
     */
    @POST("v1/cpl-task/start-video-reward")
    Object startCplVideoReward(@Body RequestTaskRewardDispatchBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 获取登录前的数据
     */
    @POST("v1/login/before")
    Object getLoginBefore(@Body RequestInstalledApplicationBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 检测身份证信息是否填写正确
     */
    @POST("v1/user-center/check-id-card")
    Object checkIdCard(@Body RequestBindIdentityBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 获取卡列表
     */
    @POST("v1/user-center/card-list")
    Object getUserCardList(@Body RequestCardListBean requestBean, Continuation<? super BaseResponse> continuation);

    /**
     * detail: 领取红包
     */
    @POST("v2/activity-red-packet/receive")
    Object receiveActivityRedPacket(Continuation<? super BaseResponse> continuation);

    /**
     * Chooses the base URL that the relative paths above are resolved against. The result depends
     * on the total argument and, when total is not 1, on a stored flag. The class has no fields,
     * so all selection state lives in that argument and the stored flag.
     */
    public static final class ApiHost {
        /**
         * Created once, when ApiHost is first initialised. Because ApiHost has no fields, this one
         * instance serves every caller and needs no locking.
         */
        public static final ApiHost INSTANCE = new ApiHost();

        // 第 1 位为 1 时使用默认值 1，否则使用传入的 total
        public static String baseUrlWithDefault(ApiHost host, int total, int mask, Object unused) {
            // Only bit 0 of mask is read: when it is set, total is ignored and 1 is used, so mask
            // 1 with total 0 still gives baseUrl(1). When bit 0 is clear, total is passed through
            // unchanged, so mask 0 with total 2 gives baseUrl(2). The other bits of mask and the
            // last argument have no effect. host is dereferenced directly, so a null host throws
            // NullPointerException.
            return host.baseUrl((mask & 1) != 0 ? 1 : total);
        }

        // 1 为正式环境，否则按 isProd 选择预发布或测试环境
        public final String baseUrl(int total) {
            // Only the exact value 1 returns this host. Any other value, such as 0, 2 or a
            // negative number, falls through to the stored flag.
            if (total == 1) return "https://api.taskreward.example/";
            // The flag is read again on every call that gets past the check above; nothing is
            // cached here. The false argument is the fallback passed to SpUtils. This read happens
            // only when total is not 1, so a stored "isProd" value never changes the host chosen
            // for total 1.
            boolean isProd = SpUtils.Companion.getBoolean("isProd", false);

            // Despite its name, "isProd" only chooses between the two hosts that are not used for
            // total 1: true gives the "preapi" host and false gives the "apitest" host. The test
            // host is plain http while the other two are https. On Android 9 and later, cleartext
            // requests are refused unless the app's network security configuration permits them,
            // so this host works only where that is allowed. All three URLs end in "/", which
            // Retrofit requires of a base URL. The interface paths have no leading slash, so they
            // are appended after it; dropping the trailing slash here would make Retrofit reject
            // the URL.
            return isProd ? "https://preapi.taskreward.example/" : "http://apitest.taskreward-dev.example/";
        }
    }
}
