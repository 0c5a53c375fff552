/*
 * Suspends on ApiHolder.api.checkCpaInviteMulti and returns its result unchanged.
 */
package app.viewmodel.request

import app.api.ApiHolder

internal class CheckInviteStatusCall {
    suspend fun call() = ApiHolder.api.checkCpaInviteMulti()
}
