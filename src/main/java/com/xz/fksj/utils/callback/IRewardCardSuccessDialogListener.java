/*
 * Single callback a reward-card success dialog raises, passing the card on button click.
 */
package com.xz.fksj.utils.callback;

import com.xz.fksj.bean.response.GetRewardCardSuccessData;

import kotlin.Metadata;

/**
 * 卡片奖励成功Dialog接口
 *
 */
@Metadata
public interface IRewardCardSuccessDialogListener {
    void onButtonClick(GetRewardCardSuccessData.Card card);
}
