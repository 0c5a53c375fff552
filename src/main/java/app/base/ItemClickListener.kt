package app.base

/**
 * 列表条目点击监听的顶层名字，即 BaseFooterAdapter.ItemClickListener
 */
typealias ItemClickListener<D> = BaseFooterAdapter.ItemClickListener<D>
