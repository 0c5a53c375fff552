/*
 * Holds the parsed detail of one CPL task: its task and review status, the advert to install, the
 * data for linking a game account, who receives the reward, and the tiers of try-play and recharge
 * reward rules. CPLTaskDetailBean is the root. It nests Advert, RegisterData, RegisterUser,
 * RewardTo and TaskList, and TaskList in turn nests the rank, rule and reward types. Every
 * property has a default, so a call with no arguments gives empty strings, zeros, empty lists and
 * empty nested objects rather than null.
 */
package com.xz.fksj.bean.response

import android.os.Parcelable

import com.xz.corelibrary.core.net.ResponseExtendDataClass
import kotlinx.parcelize.Parcelize

/**
 * Root response bean, extending ResponseExtendDataClass. isNeedBindMobile and rechargeAgreement
 * are var, so they can be reassigned after the bean is built; every other property is fixed at
 * construction. topPacket reuses the packet type nested in CpaTaskDetailBean rather than a type of
 * its own.
 */
data class CPLTaskDetailBean(
    //任务id
    val taskId: Int = 0,
    //任务状态：1未领取  2审核中  3审核失败  4已达标待激活  5任务已完成（赚钱任务流程结束）6进行中（赚钱任务中）  7收益已结算
    val status: Int = 0,
    //二级状态，不同广告商，不同二级状态返回不同
    val subStatus: Int = 0,
    //广告商id，1=cpa，2=cpl
    val advertTypeId: Int = 0,
    //任务类型，1：注册，2：体玩，3：充值
    val taskTypeId: Int = 0,
    //是否强制绑定，0=非，1=是
    val isForce: Int = 0,
    val isSynced: Int = 0,
    //老用户为注册，是否需跳任务，1=需要
    val isSupportOldUserOther: Int = 0,
    //过去注册用户，是否需跳任务，1=需要
    val isSupportPastUserOther: Int = 0,
    //广告信息
    val advert: Advert = Advert(),
    //体玩/充值时，注册数据
    val registerData: RegisterData = RegisterData(),
    //用户信息
    val registerUser: RegisterUser = RegisterUser(),
    //奖励人信息
    val rewardToList: List<RewardTo> = listOf(),
    //赚钱任务数据
    val taskList: TaskList = TaskList(),
    //是否需要绑定手机号
    var isNeedBindMobile: Boolean = false,
    //是否需要绑定身份证
    val isNeedBindIdCard: Boolean = false,
    val mobile: String = "",
    //用户id
    val userId: Int = 0,
    //是否点赞
    val isLiked: Boolean = false,
    //是否有周排行榜
    val hasWeekRank: Boolean = false,
    //是否已领取过红包
    val isHadPacket: Boolean = false,
    //红包数据
    val topPacket: CpaTaskDetailBean.TopPacket = CpaTaskDetailBean.TopPacket(),
    //充值协议
    var rechargeAgreement: MutableList<String> = ArrayList(),
    //赚钱任务弹窗展示描述
    val description: String = ""
): ResponseExtendDataClass(){

    /**
     * Advert shown for the task. Dates, package size and money are kept as strings, so any parsing
     * or arithmetic on them falls to the caller. downloadMethod decides whether downloadUrl is
     * used as a package download or as a link to jump to.
     */
    data class Advert(
        //广告标签
        val advertTag: List<String> = listOf(),
        //游戏id
        val appId: Int = 0,
        //游戏名称
        val appName: String = "",
        //广告下载方式，1=下载包下载，2=跳转下载链接下载
        val downloadMethod: Int = 0,
        //广告下载链接
        val downloadUrl: String = "",
        //广告有效期止
        val endDate: String = "",
        //游戏图标链接
        val iconUrl: String = "",
        //游戏简介
        val introduction: String = "",
        //包名
        val packageName: String = "",
        //包大小，单位M
        val packageSize: String = "",
        //游戏阶段，【测试服】、【公测服】、【待公测】
        val stage: String = "",
        //广告有效期始
        val startDate: String = "",
        //副标题
        val subtitle: String = "",
        //有效期描述
        val dateDesc: String = "",
        val isH5Game: Int = 0,
        val totalMoney: String = "",
        val sceneDesc: String = ""
    )

    /**
     * Account-linking data for try-play and recharge tasks. loginType picks which of the four
     * linking methods applies, and loginTypeDesc and loginTypeTitle carry its display text.
     */
    data class RegisterData(
        //体玩/充值时，注册弹窗信息key值
        val fragment: Fragment = Fragment(),
        //体玩/充值时，是否需要绑定手机号，0不需要 1需要
        val isNeedMobile: Int = 0,
        //体玩/充值时，关联注册方式，1绑定手机号，2微信，3邮箱，4游戏id
        val loginType: Int = 0,
        //体玩/充值时，关联注册方式描述
        val loginTypeDesc: String = "",
        //操作教程视频
        val videoUrl: String = "",
        //体玩/充值时，关联账号标题名称，例：XXXX游戏-游戏角色id
        val loginTypeTitle: String = ""
    ){

        /**
         * Text for the registration popup. rules holds one entry per rule line, each with a title
         * and the part to highlight.
         */
        data class Fragment(
            val rewardDesc: String = "",
            //按钮文案
            val btnDesc: String = "",
            //注册成功提示语
            val registerSuccessDesc: String = "",
            val rules: ArrayList<BountyRulesBean> = ArrayList()
        ){

            /**
             * Annotated with Parcelize, so the plugin generates the Parcelable code from the two
             * string properties. It is the only Parcelable type here, so only its instances can be
             * put directly into an Intent or Bundle.
             */
            @Parcelize
            data class BountyRulesBean(
                //描述规则
                val title: String = "",
                //规则默认红色标识
                val titleHighlight: String = ""
            ) : Parcelable
        }
    }

    /**
     * Game account linked to the platform user. isGameNewUser is a String holding 1 or 2 rather
     * than an Int, so comparisons must use string values such as "1".
     */
    data class RegisterUser(
        //游戏账号id
        val gameUserId: String = "",
        //游戏账号名称
        val gameUserName: String = "",
        //是否为新用户状态：1=新用户，2=老用户
        val isGameNewUser: String = "",
        //平台用户id
        val platformUserId: Int = 0
    )

    /**
     * One entry per reward recipient. type tells the user from the parent, and isAuthed holds
     * whether that person is real-name verified.
     */
    data class RewardTo(
        //是否实名认证
        val isAuthed: Int = 0,
        //收益人的类型 1-本人；2-父级
        val type: Int = 0
    )

    /**
     * Reward tiers, split into a try-play list and a recharge list, each with its own title,
     * total-reward text and earned text. Each text has a Highlight partner holding the part to
     * mark out. Both lists are MutableList, so code holding the bean can change them in place.
     */
    data class TaskList(
        val latestRank: LatestRank = LatestRank(),
        val rechargeList: MutableList<RuleBean> = mutableListOf(),
        val rechargeTitle: String = "",
        val rechargeTotalRewardDesc: String = "",
        val rechargeTotalRewardDescHighlight: String = "",
        val tryplayList: MutableList<RuleBean> = mutableListOf(),
        val tryplayTitle: String = "",
        val tryplayTotalRewardDesc: String = "",
        val tryplayTotalRewardDescHighlight: String = "",
        val tryplayTotalEarn: String = "",
        val tryplayTotalEarnHighlight: String = "",
        val rechargeTotalEarnHighlight: String = "",
        val rechargeTotalEarn: String = "",
        val sceneDesc: String = "", // 赚钱任务弹窗
        val firstRechargeToast: String = "" // 首充已购弹窗
    ) {
        /**
         * Rank hint for the task. Here rewardMoney is an Int, unlike the string amounts elsewhere.
         */
        data class LatestRank(
            //标记字段
            val markedWords: String = "",
            //剩余排名赏金
            val rewardMoney: Int = 0
        )

        /**
         * One reward tier. Progress comes in pairs: nowUserReach and startValue are numbers for
         * comparison, while the Format strings hold display text. equals and hashCode cover every
         * property, including the nested list and rewardMoneyInfo.
         */
        data class RuleBean(
            //规则id
            val ruleId: Int = 0,
            //赚钱任务规则条件，1单笔进度，2累计进度，3自定义（若规则条件有单笔进度和累计进度，则优先单笔进度）
            val dimension: Int = 0,
            //规则按钮文案，例：立即领取、已领取、未达成明日可领
            val btnDesc: String = "",
            //是否为最新可完成的任务/下一个可赚取的奖励
            val isNext: Int = 0,
            //标记词，例：当前最热(用于标记赚钱任务列表中首单、排行)
            val markedWords: String = "",
            //当前用户进度（见startValue，进度一般有数字代表的金额和描述词）
            val nowUserReach: Double = 0.0,
            val nowUserReachFormat: String = "",
            //当前用户进度单位（见startValue，进度一般有数字代表的金额和描述词，概率会没有单位）
            val nowUserReachUnit: String = "",
            //规则奖励金额
            val rewardMoney: String = "",
            //规则奖励金额单位
            val rewardMoneyUnit: String = "",
            //规则条件起始值，例：首笔订单10元，累计充值1000元，排名第3（用于进度自动填充给nowUserReach），由于排行榜的固定条件为排名，或类似开头文本为”排名“，则用户进度由用户自己填写，不做填充，若后面的字段为空，则用排名正序展示
            val startValue: Double = 0.0,
            val startValueFormat: String = "",
            //规则任务状态：1：未完成(带已结算+奖励)
            //2：完成1级
            //3：完成后等待领取
            //4：已领取（进度100%）（以及停留在点击立即领取的那一级0-4流程）
            //5：已提现（不做）
            val status: Int = 0,
            //规则任务是否提审中，0否，1是
            val isSynced: Int = 0,
            //该字段为每条规则专享，用于变动设置和跳转，按rechargeTitle类型来解析：
            //1.rechargeTitle：流水->填写（账轮）、限制（充值）、快速（账轮）
            //2.tryplatTitle：流水->填写
            //3. totalRewardMoney：排行榜->（仅填写文本颜色变红来区分展示类型，不做）
            val vagueField: String = "",
            //奖励状态：1固定，2概率-当前规则，3概率-过去规则，4在此之前，5变更中
            val rewardType: Int = 0,
            val tip: String = "",
            val cardDesc: String = "",
            val cardDescHighlight: List<String> = listOf(),
            val isTomorrowCanReceive: Int = 0, // 0 不能 1能
            val tomorrowReceiveToast: String = "",
            val rewardMoneyInfo: RewardMoneyInfoBean = RewardMoneyInfoBean(),
            val failToast: String = "",
        )




        /**
         * Splits a rule's reward into a base amount and extra rewards. haveExtReward is its own
         * field and is not derived from extRewardList.
         */
        data class RewardMoneyInfoBean(
            val haveExtReward: Boolean = false,
            val baseReward: String = "",
            val extRewardList: MutableList<ExtRewardBean> = mutableListOf()
        )
        /**
         * One extra reward: a type code and its amount as a string.
         */
        data class ExtRewardBean(
            val type: Int = 0,
            val money: String = ""
        )
    }

}
