package com.xz.fksj.ui.activity.main

/**
 * Runs with a MainActivity receiver and passes 2 to mainViewModel.select.
 */
val SelectSecondTabAction: MainActivity.() -> Unit = {
    mainViewModel.select(2)
}
