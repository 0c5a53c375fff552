package com.xz.fksj.utils.business;

import kotlin.Metadata;

/**
 * 分享的类型
 *
 */
@Metadata
public final class ShareUtilsKt {
    /** 分享至好友*/
    public static final String SHARE_TO_FRIEND = "分享至好友";
    /** 分享至朋友圈*/
    public static final String SHARE_TO_WX_CIRCLE = "分享至朋友圈";
}
