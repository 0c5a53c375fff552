/*
 * Shows a paged list of invite box records in a RecyclerView inside a SmartRefreshLayout. initView
 * binds the view model, attaches the adapter and requests page 1 of record type 2. Pull-to-refresh
 * repeats that request, and load-more asks for currentPage + 1. Each response arrives through the
 * record LiveData observer, which ends the spinners, stores the page number, and on page 1 chooses
 * between the empty view and the list. It then replaces or extends recordList, which the adapter
 * reads directly.
 */
package app.client.main.ui.fragment.invite;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xz.corelibrary.core.utils.ViewExtKt;
import com.xz.fksj.R;
import com.xz.fksj.bean.response.InviteBoxRecordResponseBean;
import com.xz.fksj.ui.activity.invite.InviteBoxRecordActivity;

import app.base.StatefulFragment;
import app.invite.adapter.BoxRecordAdapter;
import app.viewmodel.request.InviteBoxRecordViewModel;

import com.kingja.loadsir.core.LoadService;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import java.util.ArrayList;
import java.util.List;

public final class InviteBoxRecordFragment2 extends StatefulFragment {

    /**
     * Set in onAttach by casting the host context, so attaching to any other activity type throws
     * ClassCastException; it is used as the layout manager's context.
     */
    public InviteBoxRecordActivity mActivity;

    public final Lazy viewModel$delegate = LazyKt.lazy(new Function0<InviteBoxRecordViewModel>() {
        @Override
        public InviteBoxRecordViewModel invoke() {
            return InviteBoxRecordFragment2.this.getFragmentViewModel(InviteBoxRecordViewModel.class);
        }
    });
    /**
     * This is the last page received; onLoadMore requests the page after it. Every response overwrites it in the observer,
     * so the server's page number replaces the local increment.
     */
    public int currentPage = 1;
    /**
     * This is the same instance the adapter is built with. It is only cleared or appended in place
     * and never reassigned, so the adapter always sees the current rows.
     */
    public final List<InviteBoxRecordResponseBean.ItemBean> recordList = new ArrayList<>();
    /**
     * Created on the first getAdapter call in initView, so getMAttachActivity must already return
     * the host by then.
     */
    public final Lazy adapter$delegate = LazyKt.lazy(new Function0<BoxRecordAdapter>() {
        @Override
        public BoxRecordAdapter invoke() {
            return new BoxRecordAdapter(InviteBoxRecordFragment2.this.getMAttachActivity(), recordList);
        }
    });

    @Override
    public void initView() {
        // Binding comes before the first request so the base class is wired to this view model
        // when the load starts.
        bindViewModel(getViewModel());
        ((RecyclerView) getView().findViewById(R.id.recycler_view)).setLayoutManager(new LinearLayoutManager(mActivity));
        ((RecyclerView) getView().findViewById(R.id.recycler_view)).setAdapter(getAdapter());
        // type 2, second argument at loadRecordDetail's default (1)
        getViewModel().loadRecordDetail(2, 1);
    }

    @Override
    public void initListener() {
        ((SmartRefreshLayout) getView().findViewById(R.id.refresh_layout)).setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // requests the page after the last one received
                getViewModel().loadRecordDetail(2, currentPage + 1);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // This is the same request as initView: the second argument is the
                // default (1).
                getViewModel().loadRecordDetail(2, 1);
            }
        });
    }

    @Override
    public void initLiveDataObserver() {
        getViewModel().getRecordLiveData().observe(this, bean -> {
            LoadService<Object> statusService = getStatusService();
            if (statusService != null) {
                statusService.showSuccess();
            }
            currentPage = bean.getCurrentPage();

            // When the server reports the last page, further load-more triggers stop; a later
            // non-final page, such as after a refresh, turns them back on.
            if (bean.isEnd()) {
                ((SmartRefreshLayout) getView().findViewById(R.id.refresh_layout)).setNoMoreData(true);
            } else {
                ((SmartRefreshLayout) getView().findViewById(R.id.refresh_layout)).setNoMoreData(false);
            }
            ((SmartRefreshLayout) getView().findViewById(R.id.refresh_layout)).finishRefresh(true);
            ((SmartRefreshLayout) getView().findViewById(R.id.refresh_layout)).finishLoadMore(true);

            // Only page 1 decides between the empty view and the list: an empty first page hides
            // refresh_layout, and an empty later page leaves visibility as it was.
            if (bean.getCurrentPage() == 1) {
                ViewExtKt.visibleOrGone(getView().findViewById(R.id.empty_layout), bean.getList().isEmpty());
                ViewExtKt.visibleOrGone(getView().findViewById(R.id.refresh_layout), !bean.getList().isEmpty());
            }

            // Rows are only touched while the list is visible. For example, page 1 with 0 items
            // hides refresh_layout first, so the clear below is skipped and earlier rows stay in
            // recordList while hidden.
            if (((SmartRefreshLayout) getView().findViewById(R.id.refresh_layout)).getVisibility() == View.VISIBLE) {
                // Page 1 comes from initView or onRefresh and starts over; later pages append, so
                // page 2 with 10 items after a 10-item page 1 gives 20 rows.
                if (bean.getCurrentPage() == 1) recordList.clear();
                recordList.addAll(bean.getList());
                getAdapter().notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (InviteBoxRecordActivity) context;
    }

    public final BoxRecordAdapter getAdapter() {
        return (BoxRecordAdapter) adapter$delegate.getValue();
    }

    public final InviteBoxRecordViewModel getViewModel() {
        return (InviteBoxRecordViewModel) viewModel$delegate.getValue();
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_invite_record_valid;
    }
}
