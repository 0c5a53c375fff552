package com.xz.fksj.bean.response

/**
 * 启动分发页数据(v1/home/intro)。showPageType 选择页面：1 新人页，2 普通活动页，3 整点红包页，
 * 4 集卡页；isLogin 1 表示已登录(nickname 有值)。Each page reads its own block.
 */
data class WelcomeDispatchResponseBean(
    val showPageType: Int = 0,
    val isLogin: Int = 0,
    val nickname: String = "",
    val btnDesc: String = "",
    val newUserData: NewUserData = NewUserData(),
    val drawData: DrawData = DrawData(),
    val activityList: List<ActivityList> = listOf(),
    val collectCardData: CollectCardData = CollectCardData()
) {

    /** 新人页：平台发放总额、人均赚钱、推荐任务和滚动的领奖播报。 */
    data class NewUserData(
        val platformTotalIssueMoney: String = "",
        val platformAverageMakeMoney: String = "",
        val recommendTask: RecommendTask = RecommendTask(),
        val rewardNoticeBar: List<RewardNoticeBar> = listOf()
    ) {
        /** desc is shown with descHighlight enlarged, bold and red; icons are app icons. */
        data class RecommendTask(
            val icons: List<String> = listOf(),
            val desc: String = "",
            val descHighlight: String = ""
        )

        data class RewardNoticeBar(
            val userAvatar: String = "",
            val userNickname: String = "",
            val totalMoney: String = "",
            val rewardDesc: String = "",
            val subTitleExtra: String = ""
        )
    }

    /** 整点红包页：当前场次名与图、滚动的抽奖播报。 */
    data class DrawData(
        val poolName: String = "",
        val poolPic: String = "",
        val drawNoticeBar: List<DrawNoticeBar> = listOf()
    ) {
        /** rewardValue is the part of reward shown large and bold; rewardType 1 or 2 picks the icon. */
        data class DrawNoticeBar(
            val avatar: String = "",
            val nickName: String = "",
            val reward: String = "",
            val rewardValue: String = "",
            val rewardType: Int = 0
        )
    }

    /** 普通活动页的一行活动。 */
    data class ActivityList(
        val title: String = "",
        val subTitle: String = "",
        val desc: Desc = Desc()
    ) {
        /** The amount split as before / mid (large) / unit. */
        data class Desc(
            val before: String = "",
            val mid: String = "",
            val unit: String = ""
        )
    }

    /** 集卡页：周期标题、到账方式(1 支付宝)、步骤文案、完成人数和是否已开始集卡(0 否 1 是)。 */
    data class CollectCardData(
        val cycleTitle: String = "",
        val rewardTo: Int = 0,
        val stepList: List<String> = listOf(),
        val totalFinished: String = "",
        val isStartedCollectCard: Int = 0
    )
}
