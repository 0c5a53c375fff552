/*
 * Shows system maintenance details while keeping the dialog locked. initView asks the
 * fragment-scoped view model to fetch the info. The observer registered in initListener writes the
 * estimated time and explanation into two text views on each emission.
 */
package app.reward.dialog

import androidx.fragment.app.viewModels
import app.account.bind.SystemMaintenanceViewModel
import app.base.BannerDialogFragment
import com.xz.fksj.R
import com.xz.fksj.bean.response.SystemMaintenanceResponseBean
import kotlinx.android.synthetic.main.dialog_maintenance.*

class SystemMaintenanceDialogFragment : BannerDialogFragment() {

    val viewModel by viewModels<SystemMaintenanceViewModel>()

    override fun getContentView(): Int = R.layout.dialog_maintenance

    override fun initView() {
        cantCloseDialog()

        viewModel.requestSystemMaintenanceInfo()
    }

    override fun initListener() {

        // Each new emission overwrites both texts, and delivery stops with this dialog's
        // lifecycle.
        viewModel.MaintenanceData.observe(this, {
            showMaintenanceInfo(it)
        })

    }


    private fun showMaintenanceInfo(bean: SystemMaintenanceResponseBean) {
        tv_maintenance_time.text = bean.estimatedTime
        tv_maintenance_desc.text = bean.explain
    }
}
