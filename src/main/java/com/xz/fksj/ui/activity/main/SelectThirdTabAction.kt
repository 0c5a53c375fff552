package com.xz.fksj.ui.activity.main

/**
 * Runs with a MainActivity receiver and selects tab 3 (selectTab).
 */
val SelectThirdTabAction: MainActivity.() -> Unit = {
    selectTab(3)
}
