/*
 * Shows a dialog announcing a piggy bank, whose button closes it and opens PiggyBankActivity. The
 * factory stores a "form" int in the arguments, and initView reads it to choose which image views
 * are visible. initView also fills the number text and calls requestRefreshSignal on the
 * HomeViewModel. Clicks go through GetPiggyBankClickListener, which drops repeats inside an 800 ms
 * window by keeping the last click time on the button view itself.
 */
package app.dialog.reward2

import android.os.Bundle
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import androidx.fragment.app.createViewModelLazy
import app.base.BannerDialogFragment
import app.base.FragmentActivityFactoryProvider
import app.base.FragmentActivityStoreProvider
import app.viewmodel.request.HomeViewModel
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.corelibrary.core.utils.visible
import com.xz.fksj.R
import com.xz.fksj.ui.activity.piggyBank.PiggyBankActivity
import com.xz.fksj.utils.changeSizeAndBold
import com.xz.fksj.utils.loadNumberStyle

class GetPiggyBankDialog : BannerDialogFragment() {
    companion object {
        @JvmField
        val factory = GetPiggyBankDialogFactory()
    }

    class GetPiggyBankDialogFactory {
        /**
         * form defaults to 0, which takes the else branch in initView; only the value 1 selects
         * the task-image layout.
         */
        fun newInstance(form: Int = 0): GetPiggyBankDialog {
            val args = Bundle()
            args.putInt("form", form)
            val fragment = GetPiggyBankDialog()
            fragment.arguments = args
            return fragment
        }

    }

    /**
     * Lazy, so the ViewModel is only resolved at its first access in initView; store and factory
     * come from providers built on this fragment.
     */
    private val mViewModel: HomeViewModel by createViewModelLazy(
        HomeViewModel::class,
        FragmentActivityStoreProvider(this),
        factoryProducer = FragmentActivityFactoryProvider(this)
    )

    override fun initListener() {
        requireView().findViewById<View>(R.id.dialog_get_piggy_bank_btn)
            .setOnClickListener(GetPiggyBankClickListener(requireView()
                .findViewById<View>(R.id.dialog_get_piggy_bank_btn), 800, this))
    }

    override fun initView() {
        mViewModel.requestRefreshSignal()
        cantCloseDialog()
        loadNumberStyle(requireView().findViewById(R.id.dialog_get_piggy_bank_number_tv))
        requireView().findViewById<TextView>(R.id.dialog_get_piggy_bank_number_tv).text =
            changeSizeAndBold("1级", "1", 40)

        arguments?.let {
            // Form 1 hides the tag and home image and shows the task image. Any other value shows
            // the home image, hides the task image and leaves the tag as the layout sets it. With
            // no arguments, neither branch runs.
            if (it.getInt("form") == 1) {
                requireView().findViewById<View>(R.id.dialog_get_piggy_bank_tag).gone()
                requireView().findViewById<View>(R.id.dialog_get_piggy_bank_iv_home).gone()
                requireView().findViewById<View>(R.id.dialog_get_piggy_bank_iv_task).visible()
            } else {
                requireView().findViewById<View>(R.id.dialog_get_piggy_bank_iv_home).visible()
                requireView().findViewById<View>(R.id.dialog_get_piggy_bank_iv_task).gone()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Set after super.onStart; if the dialog or its window is null, the safe calls skip it.
        dialog?.window?.setDimAmount(0.9f)
    }

    override fun getContentView(): Int = R.layout.dialog_get_piggy_bank
    /**
     * 领取存钱罐按钮点击事件处理
     */
    class GetPiggyBankClickListener(val clView: View, val interval: Long, val dialog: GetPiggyBankDialog) :
        View.OnClickListener {

        override fun onClick(view: View) {
            val currentTimeMillis = System.currentTimeMillis()
            // 间隔内的重复点击忽略，Checkable 视图除外
            if (currentTimeMillis - clView.getLastClickTime() > interval || clView is Checkable) {
                // The time is stored before acting. After a tap at 10,000 ms, a tap at 10,500
                // gives a gap of 500, which is not above 800, so it is ignored; a tap at 10,900
                // gives 900 and passes.
                clView.setLastClickTime(currentTimeMillis)
                dialog.dismissAllowingStateLoss()
                PiggyBankActivity.start(dialog.mAttachActivity)
            }
        }
    }
}
