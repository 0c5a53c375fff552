/*
 * Each invocation returns a separate MutableLiveData<Unit>, so holders never share one instance.
 */
package app.viewmodel.request

import androidx.lifecycle.MutableLiveData

val unitSignalLiveDataFactory: () -> MutableLiveData<Unit> = {
    MutableLiveData<Unit>()
}
