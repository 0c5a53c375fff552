/*
 * Returns a new MutableLiveData of Unit per call, for triggers carrying no data.
 */
package app.viewmodel.request

import androidx.lifecycle.MutableLiveData

internal object TriggerLiveDataInitializer : (() -> MutableLiveData<Unit>) {
    override fun invoke(): MutableLiveData<Unit> {
        return MutableLiveData<Unit>()
    }
}
