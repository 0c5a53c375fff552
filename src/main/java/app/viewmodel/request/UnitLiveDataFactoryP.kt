/*
 * Creates a new, empty Unit LiveData on each call, so it carries a signal but no data.
 */
package app.viewmodel.request

import androidx.lifecycle.MutableLiveData

val cplSignUnitLiveDataFactory: () -> MutableLiveData<Unit> = {
    MutableLiveData<Unit>()
}
