package app.base

/**
 * 弹窗基类的另一个名字：所有弹窗都继承 BannerDialogFragment
 */
typealias BaseDialogFragment = BannerDialogFragment
