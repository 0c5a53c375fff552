package com.xz.fksj.ui.activity.main

/**
 * Runs with a MainActivity receiver and selects tab 2 (selectTab).
 */
val SelectSecondTabAction: MainActivity.() -> Unit = {
    selectTab(2)
}
