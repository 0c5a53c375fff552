package com.xz.fksj.utils.callback;

import kotlin.Metadata;

/**
 * 赏金列表点击接口
 *
 */
@Metadata
public interface BountyListItemClickListener {
    /**
     * Task点击事件
     *
     * @param position
     */
    void onTaskItemClick(int position);

    /**
     * Packet点击事件
     *
     * @param position
     */
    void onPacketItemClick(int position);
}
