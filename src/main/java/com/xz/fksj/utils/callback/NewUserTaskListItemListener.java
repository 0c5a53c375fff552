package com.xz.fksj.utils.callback;

import kotlin.Metadata;

/**
 * 新人任务点击事件回调
 *
 */
@Metadata
public interface NewUserTaskListItemListener {
    /**
     * 列表项点击
     *
     * @param position
     */
    void itemClick(int position);
}
