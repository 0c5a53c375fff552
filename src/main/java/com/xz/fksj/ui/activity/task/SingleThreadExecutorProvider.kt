/*
 * Each call creates a separate executor with its own worker thread.
 */
package com.xz.fksj.ui.activity.task

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

fun singleThreadExecutorProvider(): ExecutorService {
    return Executors.newSingleThreadExecutor()
}
