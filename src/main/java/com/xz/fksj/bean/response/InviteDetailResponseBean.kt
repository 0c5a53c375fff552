package com.xz.fksj.bean.response

/**
 * 邀请宝箱页详情：头图、邀请码、已开/待开金额、宝箱列表、规则、步骤、跑马灯、邀请记录、分享信息，
 * 以及进入页面时待展示的开箱结果(pop)。
 * Every field has a default, so a missing block parses to blanks and empty lists.
 */
data class InviteDetailResponseBean(
    val topImg: String = "",
    val inviteCode: String = "",
    val openedMoney: String = "",
    val waitMoney: String = "",
    val list: List<BoxItem> = listOf(),
    val rule: List<String> = listOf(),
    val step: Step = Step(),
    val horseList: List<Horse> = listOf(),
    val inviteList: InviteBoxInviteRecordBean = InviteBoxInviteRecordBean(),
    val share: Share = Share(),
    val pop: InviteOpenBoxResponseBean = InviteOpenBoxResponseBean()
) {

    /**
     * One treasure box. status: 1 locked (invite more), 2 can open, 3/4 opened and waiting to be
     * credited, 5 credited. id and money are var because the page builds a box from an open
     * result to retry a claim.
     */
    data class BoxItem(
        var id: Int = 0,
        var money: String = "",
        val status: Int = 0,
        val title: String = "",
        val subtitle: String = "",
        val tip: String = "",
        val imgUrl: String = "",
        val targetNo: Int = 0,
        val finishNo: Int = 0,
        val avatars: List<String> = listOf()
    )

    /** A marquee entry: "nickName 刚刚 title", with money highlighted. */
    data class Horse(
        val avatar: String = "",
        val nickName: String = "",
        val title: String = "",
        val money: String = ""
    )

    /** The three invite steps under one title. */
    data class Step(
        val title: String = "",
        val content: List<StepContent> = listOf()
    ) {
        data class StepContent(
            val iconUrl: String = "",
            val title: String = ""
        )
    }

    /** Share targets: QQ link, WeChat friend/moments links, copy link and the QR code image. */
    data class Share(
        val title: String = "",
        val description: String = "",
        val qq: String = "",
        val linkUrlFriend: String = "",
        val linkUrlCircle: String = "",
        val linkCopy: String = "",
        val qrcode: String = ""
    )
}
