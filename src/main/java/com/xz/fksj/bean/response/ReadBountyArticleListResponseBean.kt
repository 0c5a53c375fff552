package com.xz.fksj.bean.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 阅读赏金的文章列表（一页）。currentPage 0 是第一页；空列表表示没有更多。
 */
data class ReadBountyArticleListResponseBean(
    val currentPage: Int = 0,
    val list: List<ArticleBean> = listOf()
) {

    /** One article: its id, title, context data (sent back when sharing) and the page to open. */
    @Parcelize
    data class ArticleBean(
        val artId: String = "",
        val title: String = "",
        val ctxData: String = "",
        val openurl: String = ""
    ) : Parcelable
}
