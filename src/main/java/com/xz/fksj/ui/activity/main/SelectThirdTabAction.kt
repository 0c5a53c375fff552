package com.xz.fksj.ui.activity.main

/**
 * Runs with a MainActivity receiver and passes 3 to mainViewModel.select.
 */
val SelectThirdTabAction: MainActivity.() -> Unit = {
    mainViewModel.select(3)
}
