/*
 * Lazy initializer that returns a new empty MutableLiveData<Unit> for the submit result.
 */
package app.viewmodel.request

import androidx.lifecycle.MutableLiveData

object SubmitResultLiveDataInit : Function0<MutableLiveData<Unit>> {
    override fun invoke(): MutableLiveData<Unit> {
        return MutableLiveData()
    }
}
