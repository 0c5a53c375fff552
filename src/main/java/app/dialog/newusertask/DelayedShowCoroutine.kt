package app.dialog.newusertask

/**
 * Waits 400 ms, then shows the cash-out dialog.
 */
suspend fun delayedShowCoroutine(dialog: NewUserTaskDialog) {
    // Cancelling the calling coroutine during this wait skips the cash-out dialog.
    kotlinx.coroutines.delay(400L)
    dialog.invokeShowCashOutDialog()
}
