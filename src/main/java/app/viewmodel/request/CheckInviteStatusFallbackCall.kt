/*
 * Suspends on ApiHolder.api.checkCplInviteMulti and returns whatever that call returns unchanged.
 */
package app.viewmodel.request

import app.api.ApiHolder

internal class CheckInviteStatusFallbackCall {
    suspend fun call() = ApiHolder.api.checkCplInviteMulti()
}
