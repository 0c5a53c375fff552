package app.loading

/**
 * 列表间距：即 com.xz.fksj.utils.recyclerview.SpaceItemDecoration（水平间距、垂直间距、末项不留间距）
 */
typealias SpacingItemDecoration = com.xz.fksj.utils.recyclerview.SpaceItemDecoration
