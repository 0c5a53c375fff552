/*
 * Holds the home task dispatch result and starts its request through requestAndExtendData.
 */
package app.viewmodel.request

import androidx.lifecycle.LiveData
import app.api.ApiHolder
import app.base.ErrorViewModel
import com.xz.fksj.bean.request.RequestDispatchTaskBean
import com.xz.fksj.bean.response.TaskDispatchResponseBean
import com.xz.fksj.utils.UnPeekLiveData
import com.xz.fksj.utils.requestAndExtendData

class TaskDispatchViewModel: ErrorViewModel() {

    /**
     * Created on first access. dispatchLiveData exposes it as plain LiveData, whose postValue is
     * protected, so observers cannot write to it.
     */
    val dispatchData:UnPeekLiveData<TaskDispatchResponseBean> by lazy {
        UnPeekLiveData()
    }

    val dispatchLiveData : LiveData<TaskDispatchResponseBean>
        get() = dispatchData


    fun requestTaskDispatchData(
        moneyIds: String,
        typeIds :String,
        status :Int,
        isShowDialog:Boolean = false
    ){
        // typeIds goes into the request body and is also passed as extendData. With isShowDialog
        // left at false, the request asks for no dialog.
        requestAndExtendData(
            isShowDialog,
            this@TaskDispatchViewModel,
            { ApiHolder.api.distributeHomeTask(
                RequestDispatchTaskBean(
                    moneyIds, typeIds, status
                )
            ) },
            dispatchData,
            extendData = arrayOf(typeIds)
        )
    }


}
