/*
 * Each call returns a newly created single-thread executor; no instance is reused.
 */
package com.xz.fksj.ui.activity.bountychip

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object SingleThreadExecutorSupplier : () -> ExecutorService {

    override fun invoke(): ExecutorService = Executors.newSingleThreadExecutor()
}
