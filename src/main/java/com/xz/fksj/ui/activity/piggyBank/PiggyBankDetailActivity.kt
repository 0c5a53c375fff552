/*
 * Shows the piggy bank's balance, bonus rate, level and a paged list of bill records, filtered by
 * source types chosen in a dropdown popup. The first load, pull-to-refresh, load-more, filter
 * changes and returning from extraction all call viewModel.requestBillData with
 * selectedTypes.toString() and a boolean flag. Each response reaches showDetail through the
 * LiveData observer. showDetail updates the header, replaces or appends the list depending on
 * currentPage, and builds the filter popup once. The fields money, needsRefresh, selectedTypes and
 * popupWindow carry state between these callbacks.
 */
package com.xz.fksj.ui.activity.piggyBank

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.onClick
import com.xz.corelibrary.core.utils.visible
import com.xz.fksj.R
import com.xz.fksj.bean.response.PiggyBankDetailData
import com.xz.fksj.bean.response.SourceData
import com.xz.fksj.utils.getDp
import com.xz.fksj.utils.goHomeFragmentAndTaskDispatch
import com.xz.fksj.utils.underline
import com.blankj.utilcode.util.ActivityUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import app.base.BaseActivity
import app.base.BaseFooterAdapter
import app.ui.adapter.SourceAdapter
import app.piggybank.ui.adapter.BillDetailAdapter
import app.viewmodel.request.PiggyBankDetailViewModel
import kotlinx.android.synthetic.main.activity_piggy_bank_detail.*
import kotlinx.android.synthetic.main.layout_popup_window.view.*

@SuppressLint("SetTextI18n")
class PiggyBankDetailActivity : BaseActivity() {

    //数据来源
    private val sourceList by lazy{ mutableListOf<SourceData>()}
    // Sent as its toString form, for example types 1 and 3 give "[1, 3]". It starts empty, so the
    // first request sends "[]".
    private val selectedTypes by lazy{ mutableListOf<Int>()}
    private val viewModel by lazy { getActivityViewModel(PiggyBankDetailViewModel::class.java) }

    override fun initListener() {
        piggy_bank_detail_back_iv.onClick {
            finish()
        }
        //显示筛选框
        piggy_bank_detail_select_tv.onClick {
             // popupWindow stays null until the first response reaches setupPopupWindow, so taps
             // before then do nothing.
             popupWindow?.showAsDropDown(piggy_bank_detail_select_tv,0,3.getDp(),Gravity.BOTTOM or Gravity.END)
        }
        //提取
        detail_tv_extract.onClick {
            // money holds the balance string from the last response. If it does not parse, the
            // value stays 0 and extraction is refused.
            var currentMoney = 0f
            try {
                currentMoney = money.toFloat()
            } catch (e: Exception) {
                // 解析失败按0处理
            }
            // For example, "0.29" shows the toast, while "0.30" opens the extraction screen.
            if (currentMoney >= 0.3f) {
                ReceivePiggyBankActivity.start(this@PiggyBankDetailActivity)
                // Consumed in onResume, so page 1 is reloaded when the user returns from
                // extraction.
                needsRefresh = true
            } else {
                ToastUtils.showShort("存钱罐最低提取金额为0.3元，请存够再来提取")
            }
        }
        //我要存钱
        piggy_bank_detail_btn.onClick {
            ActivityUtils.finishActivity(PiggyBankActivity::class.java)
            this@PiggyBankDetailActivity.goHomeFragmentAndTaskDispatch()
        }
        //刷新
        detail_refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Refresh passes true, as do the initial load and filter changes. Only load-more
                // passes false.
                viewModel.requestBillData(selectedTypes.toString(),true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                viewModel.requestBillData(selectedTypes.toString(),false)
            }
        })

    }

    override fun initLiveDataObserver() {
        viewModel.getBillLiveData().observe(this) {
            loadService?.showSuccess()
            it?.run {
                showDetail(this)
            }
        }

    }

    override fun initView() {
        detail_tv_extract.text = "提取>>".underline()
        piggy_bank_detail_title_tv.text = "存钱罐明细"

        detail_rv.layoutManager = LinearLayoutManager(this,RecyclerView.VERTICAL,false)
        detail_rv.adapter = adapter
        adapter.showFooter()
        // Runs before any filter is chosen, so selectedTypes is still empty here.
        viewModel.requestBillData(selectedTypes.toString(),true)
    }

    private var needsRefresh = false
    private var money :String=  "0"
    //列表数据
    private val billList by lazy { mutableListOf<PiggyBankDetailData.BillDetail>() }
    private val adapter by lazy { BillDetailAdapter(this,billList) }

    private fun showDetail(data: PiggyBankDetailData) {
        // Kept so the extract button can check the latest balance without another request.
        money = data.money
        //显示
        detail_number_tv.typeface = Typeface.createFromAsset(assets,"fonts/number_style.ttf")
        detail_number_tv.text = data.money
        //加成
        detail_rate_tv.text = "加成${data.rate}%"
        //等级
        detail_level_tv.text = "${data.level}级"
        //刷新和加载结束
        detail_refresh_layout.finishRefresh()
        detail_refresh_layout.finishLoadMore()
        // A first page replaces the list, so refreshes and filter changes don't stack on old
        // records. Later pages append.
        if(data.currentPage == 1){
            billList.clear()
        }
        // The empty view appears only when the first page has no items. An empty later page takes
        // the else branch and adds nothing.
        if(data.currentPage == 1 && data.list.isEmpty()){
            empty_layout.visible()
            empty_tv.text = "当前没有账单记录"
            detail_refresh_layout.gone()
        }else{
            empty_layout.gone()
            detail_refresh_layout.visible()
            //添加
            billList.addAll(data.list)
            //通知是否加载结束
            adapter.setLoading(data.isEnd)
            //刷新布局是否结束加载
            detail_refresh_layout.setNoMoreData(data.isEnd)
        }
        //刷新筛选数据
        setupPopupWindow(data.sourceList as MutableList<SourceData>)
    }
    /*
        存钱罐筛选列表数据
     */
    @SuppressLint("InflateParams")
    private fun setupPopupWindow(list: MutableList<SourceData>) {
        if (popupWindow == null) {
            // addAll copies references, so sourceList holds the same SourceData objects as the
            // adapter. Toggling data.select in a click is therefore seen by both.
            sourceList.addAll(list)
            // 初始化PopupWindow
            val contentView = LayoutInflater.from(this).inflate(R.layout.layout_popup_window, null, false)
            contentView.popup_window_content_rv.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            val adapter = SourceAdapter(this, list)
            adapter.setListener(object : BaseFooterAdapter.ItemClickListener<SourceData> {
                override fun onItemClick(data: SourceData, position: Int) {
                    // 检查是否只剩一个选中项
                    val selectedCount = sourceList.count { it.select }
                    // Stops the last selected filter from being cleared. With two selected, one
                    // can be turned off, but tapping the remaining one shows the toast and changes
                    // nothing.
                    if (selectedCount == 1 && data.select) {
                        ToastUtils.showShort("亲爱滴，必须选择一个筛选条件哦~")
                        return
                    }
                    // 更新选择状态
                    data.select = !data.select
                    selectedTypes.clear()
                    // Rebuilt from scratch in sourceList order rather than edited, so it never
                    // holds duplicates or stale types.
                    sourceList.forEach { if (it.select) selectedTypes.add(it.type) }
                    // 通知数据变化
                    adapter.notifyDataSetChanged()
                    // 请求新数据
                    viewModel.requestBillData(selectedTypes.toString(), true)
                }
            })
            contentView.popup_window_content_rv.adapter = adapter
            // The popup is 112dp wide. Because it is outside-touchable, a tap outside it dismisses
            // it.
            popupWindow = PopupWindow(contentView, 112.getDp(), ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                isOutsideTouchable = true
            }
        }
    }
    private var popupWindow: PopupWindow? = null


    companion object {
        /**
         * 启动当前界面
         * @param context 上下文
         */
        fun launch(context: Context) {
            context.startActivity(Intent(context, PiggyBankDetailActivity::class.java))
        }
    }

    override fun getContentView(): Int {
        return R.layout.activity_piggy_bank_detail
    }


    override fun onResume() {
        super.onResume()
        //从提取页面回来后刷新
        if(needsRefresh){
            // The flag is cleared so that later resumes without a new extraction don't reload
            // again.
            viewModel.requestBillData(selectedTypes.toString(),true)
            needsRefresh = false
        }
    }
}
