/*
 * Three file-level helpers (fill, onButton and detail) serve every dialog that uses
 * dialog_read_bounty. Each dialog reads its data from its arguments. ArticleListDialog and
 * CanRewardDialog get the host activity's ReadBountyViewModel through activityViewModels, so their
 * requests run on the same instance the activity holds.
 */
package app.module.common.ui.dialog.readbounty

import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BannerDialogFragment
import app.module.common.data.viewmodel.ReadBountyViewModel
import app.module.common.ui.adapter.readbounty.ReadBountyArticleAdapter
import com.xz.corelibrary.core.utils.singleClick
import com.xz.fksj.R
import com.xz.fksj.bean.response.HomeDetailResponseBean.YSBPop
import com.xz.fksj.bean.response.ReadBountyArticleListResponseBean.ArticleBean
import com.xz.fksj.bean.response.ReadBountyDetailResBean
import com.xz.fksj.ui.activity.readbounty.ReadBountyArticleDetailActivity
import com.xz.fksj.utils.SpUtils

/*
 * 阅读赏金的弹窗。除文章列表外都用 dialog_read_bounty：标题、金额、说明和一个按钮
 */

private fun BannerDialogFragment.fill(title: String, money: String, desc: String, btn: String) {
    // findViewById returns null for an id the layout lacks, and that fails here, so only dialogs
    // built on dialog_read_bounty may call this.
    requireView().findViewById<TextView>(R.id.dialog_read_bounty_title_tv).text = title
    requireView().findViewById<TextView>(R.id.dialog_read_bounty_money_tv).text = money
    requireView().findViewById<TextView>(R.id.dialog_read_bounty_desc_tv).text = desc
    requireView().findViewById<TextView>(R.id.dialog_read_bounty_btn).text = btn
}

private fun BannerDialogFragment.onButton(block: () -> Unit) {
    // block runs before the dismiss, so its view model calls start while the dialog is still
    // attached. Dismissing with state loss also works after the host has saved its state.
    requireView().findViewById<TextView>(R.id.dialog_read_bounty_btn).singleClick {
        block()
        dismissAllowingStateLoss()
    }
}

/**
 * A missing argument yields an empty bean with its default values.
 */
private val BannerDialogFragment.detail: ReadBountyDetailResBean
    get() = requireArguments().getParcelable<ReadBountyDetailResBean>("dialog_extra_data") ?: ReadBountyDetailResBean()

/** 文章列表（arguments "data"）：点文章打开，分享按钮分享给好友或朋友圈 */
class ArticleListDialog : BannerDialogFragment() {
    private val viewModel: ReadBountyViewModel by activityViewModels()
    // A missing "data" argument shows an empty list.
    private val articles by lazy { requireArguments().getParcelableArrayList<ArticleBean>("data") ?: arrayListOf() }
    private val adapter by lazy { ReadBountyArticleAdapter(mAttachActivity, articles) }

    override fun getContentView() = R.layout.dialog_read_bounty_article_list

    override fun initView() {
        val rv = requireView().findViewById<RecyclerView>(R.id.dialog_read_bounty_article_rv)
        rv.layoutManager = LinearLayoutManager(mAttachActivity)
        rv.adapter = adapter
    }

    override fun initListener() {
        adapter.listener = object : ReadBountyArticleAdapter.ArticleListener {
            override fun onItemClick(position: Int) {
                // position indexes this same articles list, which is also the one the adapter
                // displays.
                ReadBountyArticleDetailActivity.start(mAttachActivity, articles[position])
            }

            override fun share(position: Int, type: Int) {
                // Example: type 1 sends "分享至朋友圈", which the view model maps to timeline, and the
                // list source makes the position "moreTimeline". Type 2 gives timegroup and
                // "moreTimegroup".
                viewModel.shareArticle(articles[position].artId, articles[position].ctxData,
                    if (type == 1) "分享至朋友圈" else "分享至好友", "read_share_source_list")
            }
        }
    }
}

/** 当前赏金与到账条件 */
class DetailDialog : BannerDialogFragment() {
    override fun getContentView() = R.layout.dialog_read_bounty

    /**
     * The two conditions go into the description on separate lines.
     */
    override fun initView() = fill("我的阅读赏金", "${detail.currentMoney}元", "${detail.arrivalCondition}\n${detail.rewardCondition}", "知道了")

    override fun initListener() = onButton {}
}

/** 赏金已满：领取到打款账户 */
class CanRewardDialog : BannerDialogFragment() {
    private val viewModel: ReadBountyViewModel by activityViewModels()

    override fun getContentView() = R.layout.dialog_read_bounty

    override fun initView() = fill("阅读赏金可领取", "${detail.currentMoney}元", detail.arrivalCondition, "立即领取")

    /**
     * The claim's result comes back on the view model's rewardLiveData after this dialog has
     * closed.
     */
    override fun initListener() = onButton { viewModel.receiveReward() }
}

/** 阅读任务的结算结果（arguments "dialog_extra_data"） */
class ReadTaskDialog : BannerDialogFragment() {
    override fun getContentView() = R.layout.dialog_read_bounty

    override fun initView() {
        // Same argument key as detail, but here the parcel is a YSBPop. A missing one gives an
        // empty YSBPop.
        val task = requireArguments().getParcelable<YSBPop>("dialog_extra_data") ?: YSBPop()
        fill(task.title, "+${task.money}元", task.desc, task.btn)
    }

    override fun initListener() = onButton {}
}

/** 分享得赏金的说明；自动弹出的那次关掉后当天不再自动弹 */
class ShareTipDialog : BannerDialogFragment() {
    companion object {
        /**
         * Builds the dialog with its tip text and whether it opened on its own.
         */
        fun create(shareTip: String, autoShown: Boolean) = ShareTipDialog().apply {
            arguments = Bundle().apply {
                putString("share_tip", shareTip)
                putBoolean("auto_shown", autoShown)
            }
        }
    }

    override fun getContentView() = R.layout.dialog_read_bounty

    /**
     * The money line stays empty, and a missing tip shows as an empty description.
     */
    override fun initView() = fill("分享得赏金", "", requireArguments().getString("share_tip").orEmpty(), "我知道了")

    override fun initListener() = onButton {
        // Only a dialog that opened on its own records the close time in epoch milliseconds. One
        // the user opened leaves the stored time unchanged.
        if (requireArguments().getBoolean("auto_shown")) {
            SpUtils.putBaseType("close_read_bounty_share_tip_dialog_time", System.currentTimeMillis())
        }
    }
}
