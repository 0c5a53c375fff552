/*
 * Each invocation yields a separate, empty UnPeekLiveData of Unit for signalling.
 */
package app.viewmodel.request

import com.xz.fksj.utils.UnPeekLiveData

object UnitLiveDataProvider2 : () -> UnPeekLiveData<Unit>  {
    override fun invoke(): UnPeekLiveData<Unit>
    {
        return UnPeekLiveData()
    }
}
