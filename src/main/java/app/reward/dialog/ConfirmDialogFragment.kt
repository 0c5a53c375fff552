package app.reward.dialog

/**
 * 确认弹窗：即 app.dialog.paycheck.ConfirmDialog
 */
typealias ConfirmDialogFragment = app.dialog.paycheck.ConfirmDialog
