/*
 * Acts as a zero-argument factory that returns a new UnPeekLiveData, which accepts null
 * task-status results, on every call.
 */
package app.viewmodel.request

import com.xz.fksj.bean.response.CpaTaskStatusResultBean
import com.xz.fksj.utils.UnPeekLiveData

object CpaTaskStatusLiveDataProvider : () -> UnPeekLiveData<CpaTaskStatusResultBean?>  {
    override fun invoke(): UnPeekLiveData<CpaTaskStatusResultBean?>
    {
        return UnPeekLiveData()
    }
}
