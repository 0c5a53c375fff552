/*
 * A factory for a fresh MutableLiveData of Unit, whose only information is that a value was set.
 */
package app.viewmodel.request

import androidx.lifecycle.MutableLiveData

val logOutLiveDataFactory: () -> MutableLiveData<Unit> = {
    MutableLiveData<Unit>()
}
