/*
 * Shows the invite records in three tabbed pages and offers a share popup built from the invite
 * detail handed over by the caller. start writes the detail into the intent as JSON, and the lazy
 * inviteDetail parses it back on first use, so the popup and all its click handlers read the same
 * parsed object. initView connects a ViewPager2 to a TabLayout through TabLayoutMediator, and
 * initListener hooks up the back and share buttons. The popup is inflated on the first share
 * request and kept in sharePopup. Later requests show the same window again, and onDestroy
 * dismisses it.
 */
package com.xz.fksj.ui.activity.invite

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.base.BaseActivity
import app.invite.adapter.InviteBoxPagerAdapter
import app.ui.dialog.invite.InviteQrDialog
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.xz.corelibrary.core.utils.singleClick
import com.xz.fksj.R
import com.xz.fksj.bean.response.InviteDetailResponseBean
import com.xz.fksj.utils.GsonUtils
import com.xz.fksj.utils.business.ShareUtils
import com.xz.fksj.utils.copyDataToClipboard

/**
 * 邀请记录：全部/未完成/已完成三页（InviteBoxPagerAdapter）。邀请页把它的详情（邀请码和分享信息）
 * 交给这里，点任一条记录或底部按钮都会弹出与邀请页相同的分享面板。
 */
class InviteBoxInviteRecordActivity : BaseActivity() {

    companion object {
        /**
         * Key shared by start and the inviteDetail reader. Both sides must use the same string, or
         * the detail arrives as null.
         */
        private const val EXTRA_INVITE_DETAIL = "invite_detail"

        fun start(context: Context, inviteDetail: InviteDetailResponseBean?) {
            val intent = Intent(context, InviteBoxInviteRecordActivity::class.java)
            // The detail is not Parcelable, so it travels as JSON; null leaves the extra out.
            inviteDetail?.let { intent.putExtra(EXTRA_INVITE_DETAIL, GsonUtils.gson.toJson(it)) }
            context.startActivity(intent)
        }
    }

    /**
     * Parsed once, on first access. When the extra is absent (start got null), this stays null and
     * showSharePopup shows a toast instead of the popup.
     */
    private val inviteDetail: InviteDetailResponseBean? by lazy {
        intent.getStringExtra(EXTRA_INVITE_DETAIL)?.let {
            GsonUtils.gson.fromJson(it, InviteDetailResponseBean::class.java)
        }
    }

    /**
     * Stays null until the first showSharePopup call that has a detail. Later calls reuse the same
     * window with the texts already bound.
     */
    private var sharePopup: PopupWindow? = null

    override fun getContentView(): Int = R.layout.activity_invite_box_invite_record

    override fun initView() {
        setTopNavigationBackground(-1, R.drawable.ic_third_active_activity_1)
        setTitle(getString(R.string.screens_invite_record_title))
        val pager = findViewById<ViewPager2>(R.id.invite_box_invite_record_view_pager)
        pager.adapter = InviteBoxPagerAdapter(this)
        // The order must match the pages of InviteBoxPagerAdapter, because the mediator labels tab
        // n with titles[n]. A page count above three would index past this array.
        val titles = arrayOf(
            getString(R.string.screens_invite_record_tab_all),
            getString(R.string.screens_invite_record_tab_invalid),
            getString(R.string.screens_invite_record_tab_valid)
        )
        // attach() creates one tab per adapter page and keeps the selected tab and the current
        // page in step in both directions.
        TabLayoutMediator(findViewById<TabLayout>(R.id.invite_box_invite_record_tab_layout), pager) { tab, position ->
            tab.text = titles[position]
        }.attach()
    }

    override fun initListener() {
        findViewById<View>(R.id.app_top_navigation_back_iv).singleClick { finish() }
        findViewById<View>(R.id.invite_box_invite_record_share_btn).singleClick { showSharePopup() }
    }

    override fun initLiveDataObserver() {
    }

    /**
     * Built once and reused. Without the invite detail there is nothing to share, so a toast
     * says so instead.
     */
    @SuppressLint("InflateParams")
    fun showSharePopup() {
        // Read into a local so that the null check smart-casts it for the rest of the method.
        val detail = inviteDetail
        if (detail == null) {
            ToastUtils.showShort("邀请信息加载中，请返回邀请页重试")
            return
        }
        val info = detail.share
        // The listeners below capture detail and info from this first call. Since inviteDetail
        // never changes after it is parsed, reusing them on later calls shows the same data.
        if (sharePopup == null) {
            val popView = LayoutInflater.from(this).inflate(R.layout.popup_invite_friends, null, false)
            // The window fills the screen, so its root popup_window_layout covers everything, and
            // a tap on it dismisses the popup (see the last listener below).
            sharePopup = PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                animationStyle = R.style.bottom_translate_style
                isOutsideTouchable = true
                isClippingEnabled = true
                popView.findViewById<TextView>(R.id.invite_invite_code_tv).text = detail.inviteCode
                popView.findViewById<View>(R.id.invite_copy_invite_code_iv).singleClick {
                    copyDataToClipboard(this@InviteBoxInviteRecordActivity, detail.inviteCode)
                    ToastUtils.showShort("您的邀请码已复制成功，快去分享给好友吧~")
                }
                popView.findViewById<View>(R.id.share_popup_qq_iv).singleClick {
                    ShareUtils.shareToQQ(this@InviteBoxInviteRecordActivity, info.qq, info.title, info.description)
                }
                popView.findViewById<View>(R.id.share_popup_wx_iv).singleClick {
                    ShareUtils.shareToWx("分享至好友", info.linkUrlCircle, info.title, info.description)
                }
                popView.findViewById<View>(R.id.share_popup_wx_friend_iv).singleClick {
                    ShareUtils.shareToWx("分享至朋友圈", info.linkUrlFriend, info.title, info.description)
                }
                popView.findViewById<View>(R.id.share_popup_copy_link).singleClick {
                    copyDataToClipboard(this@InviteBoxInviteRecordActivity, info.linkCopy)
                    ToastUtils.showShort("您的邀请链接复制成功，快去分享给好友吧~")
                }
                popView.findViewById<View>(R.id.share_popup_qr_code_iv).singleClick {
                    // The QR dialog receives the invite code together with the QR value from the
                    // share info.
                    showDialogFragment(InviteQrDialog.newInstance(detail.inviteCode, info.qrcode))
                }
                popView.findViewById<View>(R.id.popup_window_layout).singleClick { dismiss() }
            }
        }
        // Shown at the bottom edge of the decor view with no offset, whether the window was just
        // built or reused.
        sharePopup?.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
    }

    override fun onDestroy() {
        // Dismissed before the activity is destroyed, so the popup does not outlive the window it
        // was shown on.
        sharePopup?.dismiss()
        super.onDestroy()
    }
}
