package app.dialog.newusertask

/**
 * Waits 100 ms, then handles the current task if the popup is showing.
 */
suspend fun delayedRefreshCoroutine(dialog: NewUserTaskDialog) {
    kotlinx.coroutines.delay(100L)
    // Checked after the delay because the popup may have closed meanwhile.
    if (dialog.isPopupShowing()) {
        dialog.handleCurrentTask()
    }
}
