package app.reward.dialog

/**
 * 放弃任务确认弹窗：即 app.dialog.keeptask.GiveUpDialog（左按钮放弃，右按钮继续试玩）
 */
typealias CpaTaskDialogFragment = app.dialog.keeptask.GiveUpDialog
