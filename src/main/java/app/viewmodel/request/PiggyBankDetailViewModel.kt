/*
 * Loads bill records for a given source one page at a time, without a loading dialog. The page
 * counter lives in the view model, so refreshes and next-page loads share it, and a failed request
 * steps it back.
 */
package app.viewmodel.request

import app.api.ApiHolder
import app.base.ErrorViewModel
import com.xz.fksj.bean.request.RequestPiggyBankDetail
import com.xz.fksj.bean.response.PiggyBankDetailData
import com.xz.fksj.utils.UnPeekLiveData
import com.xz.fksj.utils.request

class PiggyBankDetailViewModel : ErrorViewModel() {
    @get:JvmName("billLiveDataValue") private val billLiveData by lazy {
        UnPeekLiveData<PiggyBankDetailData>()
    }

    /**
     * Stays 0 until the first call. A refresh sets it to 1 and each further load adds one.
     */
    private var pageNumber: Int = 0

    fun getBillLiveData() = requireBillLiveData()

    fun requireBillLiveData() = billLiveData


    fun requestBillData(sources: String, isReFresh: Boolean) {
        if (isReFresh) {
            pageNumber = 1
        } else {
            pageNumber++
        }
        // The value is copied here so the request sends the page chosen by this call, even if a
        // later call or a rollback changes the field first. Example: refresh gives page 1 and a
        // load gives page 2; if page 2 fails, the counter returns to 1 and the next load asks for
        // 2 again.
        val page = pageNumber
        request(
            isShowLoadingDialog = false,
            viewModel = this,
            block = {
                ApiHolder.getApi().getPiggyBankBillList(RequestPiggyBankDetail(page, sources))
            },
            liveData = requireBillLiveData(),
            fail = {
                // roll back the page advanced for the failed request
                pageNumber--
                mBaseErrorLiveData.postValue(it)
            })
    }


}
