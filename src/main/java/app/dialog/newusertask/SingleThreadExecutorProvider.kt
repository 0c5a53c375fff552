/*
 * Each invoke builds a new single-thread executor. The shared INSTANCE reuses only the provider,
 * not an executor.
 */
package app.dialog.newusertask

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Supplies a new single-thread executor.
 */
class SingleThreadExecutorProvider : () -> ExecutorService {
    override fun invoke(): ExecutorService =
        Executors.newSingleThreadExecutor()

    companion object {
        val INSTANCE = SingleThreadExecutorProvider()
    }
}
