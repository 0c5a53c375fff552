/*
 * Shows a paged list of bill records with totals, a pull-to-refresh and load-more layout, and a
 * popup of source filters. initView requests the first page through the view model, and
 * initLiveDataObserver sends each response to onBillsLoaded. That method fills in the totals,
 * replaces or extends the bill list, and builds the filter popup on the first response. Toggling a
 * filter, refreshing and loading more all send the selected source types as a string, and only the
 * boolean flag differs between them. The bill, selected-type and source lists are created lazily
 * and belong to this activity instance.
 */
package com.xz.fksj.ui.activity.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xz.corelibrary.core.utils.ViewExtKt;
import com.xz.fksj.R;
import com.xz.fksj.bean.response.BillDetailResponseBean;
import com.xz.fksj.bean.response.SourceData;
import com.xz.fksj.utils.DensityUtilsKt;

import com.kingja.loadsir.core.LoadService;

import app.base.BaseActivity;
import app.base.BaseFooterAdapter;
import app.ui.adapter.BillDetailAdapter;
import app.ui.adapter.SourceAdapter;
import app.viewmodel.request.BillDetailViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.Iterator;
import java.util.List;

public final class BillDetailActivity extends BaseActivity {
    /**
     * Companion.start is the way in to this screen from any Context.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Each Lazy builds its value on the first get and returns that same object afterwards. The
     * three list lazies each produce a new empty ArrayList for this activity.
     */
    public final Lazy viewModelLazy;
    public final Lazy billListLazy;
    public final Lazy billAdapterLazy;
    public final Lazy selectedTypesLazy;
    public final Lazy sourceListLazy;
    /**
     * Stays null until the first response arrives, so the select listeners show nothing before
     * then. Once set, it also marks that the popup has already been built.
     */
    public PopupWindow popupWindow;

    public BillDetailActivity() {
        viewModelLazy = LazyKt.lazy(new Function0<BillDetailViewModel>() {
            @Override
            public final BillDetailViewModel invoke() {
                return getActivityViewModel(BillDetailViewModel.class);
            }
        });
        billListLazy = LazyKt.lazy(BillListSupplier.INSTANCE);
        billAdapterLazy = LazyKt.lazy(new Function0<BillDetailAdapter>() {
            @Override
            public final BillDetailAdapter invoke() {
                // The adapter is handed the list object from getBillList, the same one that
                // onBillsLoaded clears and appends to.
                return new BillDetailAdapter(BillDetailActivity.this, BillDetailActivity.billsOf(BillDetailActivity.this));
            }
        });
        selectedTypesLazy = LazyKt.lazy(SelectedTypesSupplier.INSTANCE);
        sourceListLazy = LazyKt.lazy(SourceListSupplier.INSTANCE);
    }

    /**
     * These static accessors let the separate listener classes and the anonymous callbacks reach
     * the activity's lazy state and popup.
     */
    public static final List billsOf(BillDetailActivity activity) {
        return activity.getBillList();
    }

    public static final List typesOf(BillDetailActivity activity) {
        return activity.getSelectedTypes();
    }

    public static final List sourcesOf(BillDetailActivity activity) {
        return activity.getSourceList();
    }

    public static final PopupWindow popupOf(BillDetailActivity activity) {
        return activity.popupWindow;
    }

    public static final BillDetailViewModel viewModelOf(BillDetailActivity activity) {
        return activity.getViewModel();
    }

    /**
     * Handles one page response. The order of steps matters: page 1 must clear the old bills
     * before the empty check and before the new bills are appended.
     */
    public static final void onBillsLoaded(final BillDetailActivity activity, BillDetailResponseBean it) {
        LoadService<Object> loadingController = activity.getLoadService();
        if (loadingController != null) {
            loadingController.showSuccess();
        }

        ((TextView) activity.findViewById(R.id.activity_bill_detail_total_money_tv)).setText(activity.getString(R.string.bill_detail_total_money, it.getTotalReward()));
        ((TextView) activity.findViewById(R.id.activity_bill_detail_desc_tv)).setText("支付宝到账：" + it.getAlipayReward() + "元  微信到账：" + it.getWeixinReward() + "元\n存钱罐金额：" + it.getPiggyBankMoney() + (char) 20803);
        ((SmartRefreshLayout) activity.findViewById(R.id.activity_bill_detail_refresh_layout)).finishRefresh();
        ((SmartRefreshLayout) activity.findViewById(R.id.activity_bill_detail_refresh_layout)).finishLoadMore();
        // Page 1 starts the list over, so whatever was loaded before is discarded.
        if (it.getCurrentPage() == 1) {
            activity.getBillList().clear();
        }
        // Only an empty first page shows the empty layout. An empty later page falls to the else
        // branch, appends nothing and just passes the end flag on.
        if (it.getCurrentPage() == 1 && it.getList().isEmpty()) {
            View emptyLayout = activity.findViewById(R.id.empty_layout);
            ViewExtKt.visible(emptyLayout);
            ((TextView) activity.findViewById(R.id.empty_tv)).setText("当前没有账单记录");
            SmartRefreshLayout refreshLayout = (SmartRefreshLayout) activity.findViewById(R.id.activity_bill_detail_refresh_layout);
            ViewExtKt.gone(refreshLayout);
        } else {
            View emptyLayout = activity.findViewById(R.id.empty_layout);
            ViewExtKt.gone(emptyLayout);
            SmartRefreshLayout refreshLayout = (SmartRefreshLayout) activity.findViewById(R.id.activity_bill_detail_refresh_layout);
            ViewExtKt.visible(refreshLayout);
            activity.getBillList().addAll(it.getList());
            BillDetailAdapter billAdapter = activity.getBillAdapter();
            // Both the adapter and the refresh layout get the end flag, so load-more stops once a
            // response is marked as the end.
            billAdapter.setLoading(it.isEnd());
            ((SmartRefreshLayout) activity.findViewById(R.id.activity_bill_detail_refresh_layout)).setNoMoreData(it.isEnd());
        }
        // Runs on every response, but showFilterPopup does its work only while popupWindow is
        // still null.
        activity.showFilterPopup(it.getSourceList());
    }

    /**
     * Each getter unwraps its Lazy with a cast, and the first call creates the value.
     */
    public final BillDetailAdapter getBillAdapter() {
        return (BillDetailAdapter) billAdapterLazy.getValue();
    }

    public final List<BillDetailResponseBean.BillDetailList> getBillList() {
        return (List) billListLazy.getValue();
    }

    public final List<Integer> getSelectedTypes() {
        return (List) selectedTypesLazy.getValue();
    }

    public final List<SourceData> getSourceList() {
        return (List) sourceListLazy.getValue();
    }

    public final BillDetailViewModel getViewModel() {
        return (BillDetailViewModel) viewModelLazy.getValue();
    }

    @SuppressLint({"InflateParams"})
    public final void showFilterPopup(List<SourceData> it) {
        // The filter popup is built once, from the first response's source list
        if (this.popupWindow == null) {
            // The source list receives the same SourceData objects that the adapter shows. A
            // select flag flipped through the adapter is therefore seen when sourcesOf is scanned.
            getSourceList().addAll(it);
            View popupContentView = LayoutInflater.from(this).inflate(R.layout.layout_bill_detail, (ViewGroup) null, false);
            ((RecyclerView) popupContentView.findViewById(R.id.popup_window_content_rv)).setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            final SourceAdapter sourceAdapter = new SourceAdapter(this, it);
            sourceAdapter.setListener(new BaseFooterAdapter.ItemClickListener<SourceData>() {
                @Override
                public void onItemClick(SourceData data, int position) {
                    // Counts how many sources are selected right now, before this click is
                    // applied.
                    Iterator iterator = BillDetailActivity.sourcesOf(BillDetailActivity.this).iterator();
                    int selectedCount = 0;
                    while (iterator.hasNext()) {
                        if (((SourceData) iterator.next()).getSelect()) {
                            selectedCount++;
                        }
                    }
                    // At least one filter has to stay selected
                    if (selectedCount != 1 || !data.getSelect()) {
                        // Runs unless the clicked item is the only selected one. With A, B and C
                        // and only A selected, clicking A leads to the toast below, while clicking
                        // B turns B on.
                        data.setSelect(!data.getSelect());
                        // The type list is rebuilt from scratch in source-list order. With types 1
                        // and 3 selected, the string sent is "[1, 3]".
                        BillDetailActivity.typesOf(BillDetailActivity.this).clear();
                        for (SourceData sd : (Iterable<SourceData>) BillDetailActivity.sourcesOf(BillDetailActivity.this)) {
                            if (sd.getSelect()) {
                                BillDetailActivity.typesOf(BillDetailActivity.this).add(Integer.valueOf(sd.getType()));
                            }
                        }
                        // The adapter is redrawn before the request, so the shown selection
                        // matches the types sent.
                        sourceAdapter.notifyDataSetChanged();
                        // Passes true, the same flag onRefresh passes, so a filter change is
                        // requested the same way a pull-to-refresh is.
                        BillDetailActivity.viewModelOf(BillDetailActivity.this).loadBillDetails(BillDetailActivity.typesOf(BillDetailActivity.this).toString(), true);
                        return;
                    }
                    ToastUtils.showShort("亲爱滴，必须选择一个筛选条件哦~");
                }

                @Override
                public void onItemShown(SourceData data, int position) {
                    // Shown and hidden events fall through to the interface's default behaviour.
                    BaseFooterAdapter.ItemClickListener.DefaultImpls.onItemShown(this, data, position);
                }

                @Override
                public void onItemHidden(SourceData data, int position) {
                    BaseFooterAdapter.ItemClickListener.DefaultImpls.onItemHidden(this, data, position);
                }
            });
            ((RecyclerView) popupContentView.findViewById(R.id.popup_window_content_rv)).setAdapter(sourceAdapter);
            // The popup is 112 dp wide, converted to pixels by getDp, and as tall as its content.
            int popupWidth = DensityUtilsKt.getDp(112);
            PopupWindow window = new PopupWindow(popupContentView, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.popupWindow = window;
            if (window != null) {
                window.setOutsideTouchable(true);
            }
        }
    }

    @Override
    public void initListener() {
        // Every clickable header view uses an 800 ms window against repeat clicks.
        ImageView backView = (ImageView) findViewById(R.id.app_top_navigation_back_iv);
        backView.setOnClickListener(new BackClickListener(backView, 800, this));

        // The text and the icon both open the same filter popup.
        TextView selectTv = (TextView) findViewById(R.id.activity_bill_detail_select_tv);
        selectTv.setOnClickListener(new SelectTextClickListener(selectTv, 800, this));

        ImageView selectIv = (ImageView) findViewById(R.id.activity_bill_detail_select_iv);
        selectIv.setOnClickListener(new SelectIconClickListener(selectIv, 800, this));

        ((SmartRefreshLayout) findViewById(R.id.activity_bill_detail_refresh_layout)).setOnRefreshLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                // Refresh passes true and load-more passes false, with the same selected types, so
                // that flag is all that separates the two requests.
                BillDetailActivity.viewModelOf(BillDetailActivity.this).loadBillDetails(BillDetailActivity.typesOf(BillDetailActivity.this).toString(), true);
            }

            @Override
            public void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                BillDetailActivity.viewModelOf(BillDetailActivity.this).loadBillDetails(BillDetailActivity.typesOf(BillDetailActivity.this).toString(), false);
            }
        });
    }

    @Override
    public void initLiveDataObserver() {
        // LiveData delivers each bean to onBillsLoaded only while this activity's lifecycle is
        // active.
        getViewModel().getBillDetailLiveData().observe(this, bean -> onBillsLoaded(this, bean));
    }

    @Override
    public int getContentView() {
        return R.layout.activity_bill_detail;
    }

    @Override
    public void initView() {
        setTopNavigationBackground(-1, R.drawable.ic_third_active_activity_1, 0);
        setTitle(getString(R.string.bill_detail), 0, 14.0f);
        ((RecyclerView) findViewById(R.id.activity_bill_detail_rv)).setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        ((RecyclerView) findViewById(R.id.activity_bill_detail_rv)).setAdapter(getBillAdapter());
        getBillAdapter().showFooter();
        // Requests the first page with true. The result arrives through the observer registered in
        // initLiveDataObserver.
        getViewModel().loadBillDetails(getSourceList().toString(), true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a popup that is still showing, so its window does not stay attached after the
        // activity is destroyed.
        PopupWindow window = this.popupWindow;
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }

    public void _$_clearFindViewByIdCache() {
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * The marker argument is ignored, and this simply delegates to the no-argument
         * constructor.
         */
        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        public final void start(Context context) {
            // An explicit intent with no extras, so the screen always opens with its default
            // state.
            Intent intent = new Intent(context, BillDetailActivity.class);
            context.startActivity(intent);
        }
    }
}
