/*
 * Base for dialog fragments that add a banner advert below their own content when the root view is
 * a LinearLayout. onViewCreated inflates the banner item, then posts showBannerAd so it runs once
 * the root has a measured width. The banner is sized to that width at a 4:1 ratio and filled
 * through AdvertUtils, using settings cached under "appLoad", or fixed defaults when nothing is
 * cached. onStart reapplies the window animation and dim each time it runs, and showOnce adds the
 * fragment under its class name so a second instance is not stacked.
 */
package app.base

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.FragmentManager
import com.xz.corelibrary.core.base.CoreBaseDialogFragment
import com.xz.fksj.R
import com.xz.fksj.bean.response.AppLoadResponseBean
import com.xz.fksj.utils.SpUtils
import com.xz.fksj.utils.advert.AdvertUtils
import com.xz.fksj.utils.getDp
import com.xz.fksj.utils.px2dip

/**
 * 统一加载弹窗广告
 * **/
abstract class BannerDialogFragment : CoreBaseDialogFragment() {

    /**
     * 设置出场动画
     * */
    open fun setAnimation(animStyle: Int = R.style.dialog_animation2) {
        // Called from onStart with no argument, so a subclass override changes the animation used
        // every time the dialog starts.
        dialog?.window?.setWindowAnimations(animStyle)
    }

    /**
     * 同一个DialogFragment只添加一次
     * */
    fun showOnce(fm: FragmentManager) {
        // The tag is the runtime class name, so any instance of the same subclass already in fm
        // blocks the add, while different subclasses never block each other.
        val previousFragment = fm.findFragmentByTag(this::class.java.name)
        if (previousFragment == null) {
            // commitAllowingStateLoss lets the add proceed even after state has been saved, where
            // commit would throw.
            fm.beginTransaction().add(this, this::class.java.name)
                .commitAllowingStateLoss()
            // Runs the add immediately, so a second showOnce call made right after this one
            // already finds the tag.
            fm.executePendingTransactions()
        }
    }

    override fun onStart() {
        super.onStart()
        setAnimation()
        dialog?.window?.setDimAmount(0.7f)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (view is LinearLayout) {
            val bannerContainer =
                LayoutInflater.from(mAttachActivity).inflate(R.layout.item_banner, null, false)
            // Posting defers sizing until after layout, so the width read in showBannerAd is the
            // laid-out width rather than zero.
            view.post {
                showBannerAd(view, this, bannerContainer)
            }
        }
    }

    companion object {
        /**
         * 广告位显示
         * */
        private fun showBannerAd(
            container: View,
            activity: BannerDialogFragment,
            bannerContainer: View
        ) {
            val widthPx = (container as LinearLayout).width
            val bannerAdWidth = activity.mAttachActivity.px2dip(widthPx)
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            layoutParams.width = bannerAdWidth.getDp()
            // Height is a quarter of the width using integer division; for example, 330 gives 82.
            val bannerAdHeight = bannerAdWidth * 150 / 600
            layoutParams.height = bannerAdHeight.getDp()
            layoutParams.topMargin = 15.getDp()
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL

            container.addView(bannerContainer, layoutParams)
            //加载广告
            val appLoad = SpUtils.getParcelable("appLoad", AppLoadResponseBean::class.java)
            // With no cached bean, the banner falls back to type 1 and a fixed code id.
            if (appLoad == null) {
                AdvertUtils.showBannerAdvert(
                    1,
                    activity.mAttachActivity,
                    "YOUR_BANNER_CODE_ID",
                    bannerAdWidth,
                    bannerAdHeight,
                    bannerContainer as ViewGroup
                )
            } else {
                AdvertUtils.showBannerAdvert(
                    appLoad.bannerType,
                    activity.mAttachActivity,
                    appLoad.bannerCodeId,
                    bannerAdWidth,
                    bannerAdHeight,
                    bannerContainer as ViewGroup
                )
            }
        }
    }
}
