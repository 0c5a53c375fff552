package com.xz.fksj.bean.response

import com.xz.fksj.bean.response.BindRewardToResponseBean.RewardTo

/**
 * 获取奖金转入账号列表 响应bean
 *
 * @property realNameInfo 用户实名信息
 * @property rewardToList 奖金转入账号列表
 */
data class BindRewardToResponseBean(
    val realNameInfo: String = "",
    val rewardToList: List<RewardTo> = emptyList(),
) {
    /**
     * 单个奖金转入账号 对象
     *
     * @property isAuthed 该账号是否授权
     * @property name 账号名称
     * @property type 账号类型
     */
    data class RewardTo(
        val isAuthed: Int = 0,
        val name: String = "",
        val type: Int = 0,
    )
}
