package com.xz.fksj.bean.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.util.ArrayList

/**
 * 首页基础数据
 */
data class HomeDetailResponseBean(
    val isLogin: Int = 0,//是否登录
    val avatar: String = "",//用户头像URL
    val userId: Int = 0,//用户ID
    val nickName: String = "",//用户名
    val moduleList: List<HomeModel> = listOf(),//模块数据
    val platformAverageMakeMoney: String = "",// 平台平均用户收益(文本)
    val platformTotalIssueMoney: String = "",//平台总发放收益（整数、单位元）
    val receiveMoneyList: List<String> = listOf(),//收益公告（文本）
    val totalMoney: String = "",//用户余额（单位元）
    val totalTaskNumber: String = "",//平台总完成任务（单位次）
    val userTotalMakeMoney: String = "",//用户总收益（单位元）
    val userWaitingReceiveMoney: String = "",//待入账总收益（单位元）
    val waitingUseCardMoney: String = "",//待使用卡总收益（单位元）
    val distributeMoneyInfo: DistributeMoneyInfoBean = DistributeMoneyInfoBean(),//分红
    val isNeedGuide: Boolean = false,//是否需要显示引导dialog，true:显示，false:不显示
    val collectCardPop: CollectCardPopBean = CollectCardPopBean(),//果园领卡气泡
    val signGuide: SignGuide = SignGuide(),//签到引导气泡
    val signCutOffPop: SignCutOffPop = SignCutOffPop(),//签到减免dialog(弹窗)
    val piggyBankInfo: PiggyBankInfo = PiggyBankInfo(),//第一元小猪银行入口解锁数据（123跳转到签到，4表示第一元小猪）
    val redPacketFloatingData: RedPacketFloatingData = RedPacketFloatingData(),//领取红包悬浮窗
    val isTalent: Boolean = false,//是否为达人（false 不是；true是）
    val panel: Int = 0,//是否在新人专享组件中
    //活动红包数据
    val activityRedPacket: ActivityRedPacketBean = ActivityRedPacketBean(),
    val isOpenActivityRedPacket: Boolean = false,//是否显示活动红包
    val isShowNewSign: Boolean = false,//是否显示新版签到红点
    val isHasNewSignPendingReward: Boolean = false,//是否有新版签到待领任务
    val isShowNewSignPop: Boolean = false,//展示首页签到气泡弹窗
    val todayIsSigned: Boolean = false,//今日是否签到
    val activityRechargePop: ActivityRechargePop = ActivityRechargePop(),//充值页弹窗
    //银币兑tip，银币兑弹窗
    val ysbPop: YSBPop = YSBPop(),
    val ysbTip: YsbTip = YsbTip(),
    val userAccount: Boolean = false,//是否为黑名单
    val defaultRewardTo: Int = 0,//用户任务默认领取方式；0 余额  1 银币
    val rewardTo: Int = 0,//用户任务领取方式 0 余额  1 银币
    val isLivelySign: Boolean = false,//是否存在活跃签到
) {
    // One flat type serves every home module kind, told apart by type. Fields a module does not
    // use keep their defaults, so blank strings, zeros and empty lists usually mean "not sent"
    // rather than a real value. The exception is timeLeft, which defaults to -1, so 0 there is
    // distinct from absent. Because every property has a default, Kotlin also generates a
    // no-argument constructor. A parser that builds objects through it keeps these defaults for
    // missing fields. Equality is structural across all properties, including nested lists, so two
    // modules compare equal only when every field matches.
    data class HomeModel(
        val type: Int = 0,//活动模块按钮类型
        val buttonText: String = "",
        val icon: String = "",
        val leftTime: Long = 0L,//剩余时间 考虑翻牌倒计时
        val rewardMoneyCenterText: String = "",//翻转中间字段内容
        val rewardMoneyLeftText: String = "",//未翻转左侧字段
        val rewardMoneyRightText: String = "",//未翻转右侧字段
        val subTitle: String = "",//文字2
        val subTitleHighLight: String = "",//高亮文字2
        val title: String = "",//文字1
        val titleHighlight: String = "",//高亮文字1
        val require: String = "",//完成当前任务需要做的步骤
        val rewardMoney: String = "",//看广告中模块的单个广告的奖励金额
        val appIcon: String = "",//正在进行的任务模块的App图标
        val appName: String = "",//正在进行的任务模块的App名称
        val appInfoList: List<AppInfo> = ArrayList(),//只给全民任务用，其他情况都是空
        val checkTime: String = "",//任务来源平台检查结果的时间
        val desc: String = "",//描述字段（无字样式）
        val isCPLTask: Int = 0,//是否是CPL任务(0为非CPL,1为CPL)
        val status: Int = 0,
        val upgradeGuide: Boolean = false,//是否全民任务推荐升级小号
        val todayStatus: Int = 0,
        val receiveTaskStatus: Boolean = false,//是否领取任务，true已领取，false未领取
        val taskId: Int = 0,//任务id
        val flag: String = "",//卡片类型（仅全网情报-百万峰会借用）0-超值流量 1-儿童艺能 2-会员中心
        val isLiked: Boolean = false,//是否点赞（仅活跃任务汇总模块）
        val isNeedBindMobile: Boolean = false,//是否需要绑定手机
        val isNeedBindIdCard: Boolean = false,//是否需要绑定身份证
        val rewardType: Int = 0,//大转盘中金额类型 普通 步步礼
        val ruleId: Int = 0,//大转盘中的奖品库ID
        val showCountDown: Int = 0,//0-首页不显示 非0 首页显示转盘时间
        val leftTimeText: String = "",//拆箱中任务展示的剩余时间字符串
        val icons: List<String> = emptyList(),//看广告多个广告的Icon地址
        val isHadExpireTime: Int = 0,//非7天任务（查看时间）0不是 1是
        val toast: String = "",
        val cardTip: String = "",//签到任务 ，开奖中，卡片领取完毕后展示
        val advertTag: List<String> = ArrayList(),//账等收 等卡收 即买即撸 免费报名 免单 任务完成中提现待审核 系统通知
        val totalMoney: String = "",//我的果树 收益
        val targetNo: Float = 0F,//我的果树 进度
        val currentNo: Float = 0F,//我的果树 进度
        val currentText: String = "",//我的果树 进度条文案
        val list: List<SignInfo> = ArrayList(),//签到信息
        val money: String = "",//签到今日可领取金额
        val unit: String = "",//签到奖品单位 优惠券/元/次
        val rewardTo: Int = 0,//签到奖品去向 0-赏金卡 1-余额 2-无红点
        val contentHighlight: String = "",//我的果树 剩余X分变成X元
        val label: String = "",//任务标签
        val pic: String = "",//任务列表立即任务弹窗的图标  自选任务的图标
        val timeRange: String = "",//任务列表立即任务弹窗的有效期
        //看广告模块
        val receiveNoText: String = "",//需要翻牌的任务还需要点击几次才能领取的字段, 例如（还需要点击 1 次）（仅全网情报）
        //首页存钱罐，任务列表tab签到任务盲盒卡片信息
        val cardList: List<BountyCardBean> = ArrayList(),//赏金卡信息列表

        val tip: String = "",//小贴士
        val floatTip: String = "",//提现提示文案
        val timeLeft: Long = -1L,//倒计时，单位：毫秒
        //存钱罐
        val maxRate: String = "",//总额
        val rateNow: String = "",//当前利率
        val piggyBankStatus: Int = 0,//存钱罐状态（0=未解锁，1=已解锁，2=已提现）
        val isNeedVoice: Boolean = false,//任务模块收益0元（首页列表首页分红页展示），红包雨，天降红包  值为true  语音助手播报
        val pop: HomeSignDialogBean = HomeSignDialogBean(),//签到卡片弹窗
        val packetList: List<PacketList> = ArrayList(),//红包雨红包数据
        val appData: APPData = APPData(),
        val rewardList: List<NewUserTaskRewardBean.RedPacket100Data.Reward> = ArrayList(),//天降红包奖励list
        val url: String = "",//福利社跳转外链地址
        val gridNumber: Int = 0,//网格数量
        val locationType: Int = 0,//位置：1:首页悬浮位置 2:任务列表悬浮位置
        val startDate: String = "",//生效时间
        val endDate: String = "",//结束时间
        val isActivity: Boolean = false, //true为活动任务，false为非活动
        val welfareType: Int = 0,//福利社arrive页面 1 新人  2老人 3达人
        val minutes: Int = 0,//小猪入口分钟数
        val configId: Int = 0,//钻石翻牌configId
    ) {
        // One red packet entry for the packet rain module. status codes are 0 pending, 1 received
        // and 2 expired. Per the field comment, isPop is only meant to be 1 for a packet that is
        // still pending. The Int flags (isPop, isCPLTask, isRunning) use 0 and 1 rather than
        // Boolean.
        data class PacketList(
            val id: Int = 0,//红包id
            val status: Int = 0,//0 待领取 1 已领取 2 过期未领
            val isPop: Int = 0,//1展示红包获得弹窗，已领取\过期不展示
            val title: String = "",
            val name: String = "",//红包雨
            val subtitle: String = "",//再领一次
            val money: String = "",
            val taskId: Int = 0,
            val incrRate: Int = 0,//增长率
            val endCplDate: Int = 0,//结束时间 时间戳
            val isCPLTask: Int = 0,//是否是CPL
            val isRunning: Int = 0,//	1 为进行中  0 为开奖中
            val isTomorrowReceive: Boolean = false,//true是从明天领取
            val incrRateDesc: String = ""//提现最高可叠加\n10%的福利金额!
        )

        // Nested task data for a single app module. isCPLTask, isRunning and isPanel are 0/1
        // codes, not Booleans. Note that isRunning uses 1 for in progress and 0 for drawing, the
        // same convention as PacketList.
        data class APPData(
            val taskId: Int = 0,//应用宝taskId
            val appName: String = "",//应用宝应用名称
            val appIcon: String = "",//应用宝应用icon
            val buttonText: String = "",//应用宝任务按钮文案 都是前往领取
            val flag: String = "",//应用宝任务：购买提额程度
            val isCPLTask: Int = 0,//应用宝 任务是否是CPL任务，0：非CPL任务 1：CPL任务 余额翻牌任务用
            val title: String = "",//应用宝任务顶部文案 去购买应用宝获得金币
            val isRunning: Int = 0,//类型：0-开奖中 1-进行中,为进行中时候 参与人数不用展示
            val isPanel: Int = 0,//获取数据 是否有新人专享组件 0：无 1：有
        )


        // Icon and name pair listed for the nationwide task module. Other module kinds leave
        // appInfoList empty.
        data class AppInfo(
            val appIcon: String = "",//应用icon
            val appName: String = ""//应用名
        )

        // One day cell of the sign-in strip. isToday is 0 or 1, and status is 0 not signed, 1
        // signed, 2 missed.
        data class SignInfo(
            val dayName: String = "",//签到日期名称
            val isToday: Int = 0,//是否是今日 0：不是 1：是
            val status: Int = 0//	签到状态 0：未签到 1：已签到 2：漏签
        )

        // A bounty card entry. status is 0 disabled, 1 waiting to use, 2 waiting to receive, 3
        // used.
        data class BountyCardBean(
            val cardId: Int = 0,
            val nextCardId: Int = 0,
            val cardType: Int = 0,//赏金卡类型 0源力值 2优惠券
            val isCurrent: Boolean = false,
            val cardName: String = "",
            val status: Int = 0,//赏金卡状态 0禁用 1待使用 2待领取 3已使用
        )
    }

    // Only this and the other @Parcelize types here can be passed through a Bundle or Intent.
    // @Parcelize needs every property to be a parcelable type, so adding a field of a
    // non-Parcelable class here fails to compile. HomeModel, SignGuide, PiggyBankInfo and
    // RedPacketFloatingData are not Parcelable.
    @Parcelize
    data class DistributeMoneyInfoBean(
        val needShow: Boolean = false,//需要显示
        val distributeTip: String = "",
        val bonusMoney: String = "",//福利金余额
        val moneyList: List<String> = listOf()//福利金领取记录
    ) : Parcelable


    //果园领卡气泡对象
    @Parcelize
    data class CollectCardPopBean(
        val isShow: Int = 0,//0 不展示 1展示先看视频 2展示看视频再领
        val money: String = "",//余额
        val badge: String = "",//小标签
        val desc: String = "",//文案
        val descHighlight: String = "",//高亮文案
        val btnDesc: String = "",//按钮文案
    ) : Parcelable

    //签到减免
    @Parcelize
    data class SignCutOffPop(
        val title: String = "",
        val content: String = "",
        val tip: String = "",
        val buttonText: String = "",//按钮 看视频领取减免上限
        val jumpButtonText: String = "",//按钮 直接跳签到
    ) : Parcelable

    // Not Parcelable, unlike the other popup beans. isNeedSignGuide is an Int flag, not a Boolean.
    data class SignGuide(
        val isNeedSignGuide: Int = 0,//是否展示引导气泡
        val signMoney: String = "",//签到赚取的钱
    )

    /**
     * 存钱罐
     */
    data class PiggyBankInfo(
        val unlockStatus: Boolean = false,//解锁新人存钱罐状态
        val rate: Int = 0,//利率
        val receiveMoney: Int = 0,//可领取金额
    )

    //活动充值界面弹窗
    @Parcelize
    data class ActivityRechargePop(
        val topImg: String = "",//顶部图片
        val gameImg: String = "",//运营位图片
    ) : Parcelable

    //银币兑弹窗
    @Parcelize
    data class YSBPop(
        val title: String = "",//标题
        val money: String = "",//金额
        val desc: String = "",//描述
        val btn: String = "",//按钮 我知道了
    ) : Parcelable

    //银币兑tip
    @Parcelize
    data class YsbTip(
        val topImg: String = "",//顶部图片
        val text: String = "",//文字
    ) : Parcelable

    /**
     * 领取红包悬浮窗数据
     */
    data class RedPacketFloatingData(
        val title: String = "",
        val subtitle: String = "",
        val taskId: Int = 0,
        val isCPLTask: Int = 0,
        val money: String = ""
    )
}
