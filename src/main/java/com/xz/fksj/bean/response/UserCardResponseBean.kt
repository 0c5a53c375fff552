package com.xz.fksj.bean.response

/**
 * 用户卡片列表返回数据
 */
data class UserCardResponseBean(
    val currentPage: Int = 0,
    val list: List<CardList> = listOf(),
    val isEnd: Boolean = false
) {
    /**
     * 用户卡片列表
     * @param record Int 记录ID
     * @param cardId Int 卡片ID
     * @param money String 卡券金额
     * @param cardType Int 卡券的类型
     * @param useLimit Int 卡券可用限制
     * @param itemId Int 任务id
     * @param useStatus Int 卡券状态
     * @param useExpireTime String 卡券可使用截止时间
     * @param expireTag String 过期标记
     * @param title String 卡券标题
     * @param desc String 描述
     * @param action Int 立即使用时的跳转动作
     * @param taskId Int 任务id
     * @param distributeTaskType String 分发渠道类型
     */
    data class CardList(
        val record: Int = 0,
        val cardId: Int = 0,
        val money: String = "",
        val cardType: Int = 0,
        val useLimit: Int = 0,
        val itemId: Int = 0,
        val useStatus: Int = 0,
        val useExpireTime: String = "",
        val expireTag: String = "",
        val title: String = "",
        val desc: String = "",
        val action: Int = 0,
        val taskId: Int = 0,
        val distributeTaskType: String = ""
    )
}
