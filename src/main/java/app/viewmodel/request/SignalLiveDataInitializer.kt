/*
 * Returns a new MutableLiveData of Unit per call, for signals carrying no data.
 */
package app.viewmodel.request

import androidx.lifecycle.MutableLiveData

internal object SignalLiveDataInitializer : (() -> MutableLiveData<Unit>) {
    override fun invoke(): MutableLiveData<Unit> {
        return MutableLiveData<Unit>()
    }
}
