/*
 * Zero-argument factory that gives a separate, empty UnPeekLiveData of ErrorDataBean on each call.
 */
package app.viewmodel.request

import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.fksj.utils.UnPeekLiveData

object ErrorDataLiveDataProvider2 : () -> UnPeekLiveData<ErrorDataBean>  {
    override fun invoke(): UnPeekLiveData<ErrorDataBean>
    {
        return UnPeekLiveData()
    }
}
