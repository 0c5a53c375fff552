/*
 * Shows the invite records that are requested with first argument 1, as a paged, refreshable list
 * that has no row click handling. onResume and pull-down request page 1, and load-more requests
 * the page after currentPage. The view model's record LiveData delivers each response to
 * loadResult. loadResult resyncs the page and stops the refresh indicators. It then picks between
 * the empty layout and the list on page 1, and rewrites or extends the items list that the adapter
 * reads.
 */
package app.client.main.ui.fragment.invite;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xz.corelibrary.core.utils.ViewExtKt;
import com.xz.fksj.R;
import com.xz.fksj.bean.response.InviteBoxInviteRecordBean;

import app.base.StatefulFragment;
import app.invite.adapter.InviteRecordAdapter;
import app.viewmodel.request.InviteBoxInviteRecordViewModel;

import com.kingja.loadsir.core.LoadService;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import java.util.ArrayList;
import java.util.List;

public final class InviteRecordValidFragment extends StatefulFragment {

    /**
     * Obtained once, on the first getViewModel call, then reused.
     */
    public final Lazy viewModel$delegate = LazyKt.lazy(new Function0<InviteBoxInviteRecordViewModel>() {
        public final InviteBoxInviteRecordViewModel invoke() {
            return InviteRecordValidFragment.this.getFragmentViewModel(InviteBoxInviteRecordViewModel.class);
        }
    });

    /**
     * Shared by reference with the adapter, so it is mutated in place and followed by
     * notifyDataSetChanged.
     */
    public final List<InviteBoxInviteRecordBean.InviteItem> items = new ArrayList();

    public final Lazy adapter$delegate = LazyKt.lazy(new Function0<InviteRecordAdapter>() {

        public final InviteRecordAdapter invoke() {
            return new InviteRecordAdapter(getMAttachActivity(), InviteRecordValidFragment.this.items);
        }
    });
    /**
     * Starts at 1. It is raised before each load-more request and overwritten by each response.
     */
    public int currentPage = 1;

    public final InviteRecordAdapter getAdapter() {
        return (InviteRecordAdapter) this.adapter$delegate.getValue();
    }

    public final InviteBoxInviteRecordViewModel getViewModel() {
        return (InviteBoxInviteRecordViewModel) this.viewModel$delegate.getValue();
    }

    /**
     * Applies one response: it stops the indicators, syncs the page, updates the visibility and
     * changes the rows.
     */
    public final void loadResult(InviteBoxInviteRecordBean invitation) {
        LoadService<Object> statusService = getStatusService();
        if (statusService != null) {
            statusService.showSuccess();
        }
        // The server's page number wins over the increment made in onLoadMore.
        this.currentPage = invitation.getCurrentPage();
        if (invitation.isEnd()) {
            ((SmartRefreshLayout) (getView() == null ? null : getView().findViewById(R.id.refresh_layout))).setNoMoreData(true);
        } else {
            ((SmartRefreshLayout) (getView() == null ? null : getView().findViewById(R.id.refresh_layout))).setNoMoreData(false);
        }
        ((SmartRefreshLayout) (getView() == null ? null : getView().findViewById(R.id.refresh_layout))).finishRefresh(true);
        ((SmartRefreshLayout) (getView() == null ? null : getView().findViewById(R.id.refresh_layout))).finishLoadMore(true);
        // Visibility is decided on page 1 alone, so an empty later page never brings back the
        // empty layout.
        if (invitation.getCurrentPage() == 1) {
            View emptyLayout = getView() == null ? null : getView().findViewById(R.id.empty_layout);
            ViewExtKt.visibleOrGone(emptyLayout, invitation.getList().isEmpty());
            View refreshLayout = getView() == null ? null : getView().findViewById(R.id.refresh_layout);
            ViewExtKt.visibleOrGone(refreshLayout, !invitation.getList().isEmpty());
        }
        // The rows change only while the list is on screen. Page 1 overwrites them, and later
        // pages add to the end.
        if (((SmartRefreshLayout) (getView() == null ? null : getView().findViewById(R.id.refresh_layout))).getVisibility() == View.VISIBLE) {
            if (invitation.getCurrentPage() == 1) {
                this.items.clear();
            }
            this.items.addAll(invitation.getList());
            getAdapter().notifyDataSetChanged();
        }
        // Whenever the empty layout is visible, its title and subtitle texts are set.
        if ((getView() == null ? null : getView().findViewById(R.id.empty_layout)).getVisibility() == View.VISIBLE) {
            ((TextView) (getView() == null ? null : getView().findViewById(R.id.empty_tv))).setText("还没有邀请记录呢");
            ((TextView) (getView() == null ? null : getView().findViewById(R.id.empty_sub_tv))).setText("快去邀请朋友 领现金吧~");
        }
    }

    public void _$_clearFindViewByIdCache() {
    }

    public int getContentView() {
        // layout resource id
        return R.layout.fragment_invite_record_valid;
    }

    /**
     * Only the refresh and load-more gestures are wired here; rows get no click listener.
     */
    public void initListener() {
        ((SmartRefreshLayout) (getView() == null ? null : getView().findViewById(R.id.refresh_layout))).setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // Pull-down asks for page 1, so the next loadResult replaces every row.
            public void onRefresh(RefreshLayout refreshLayout) {
                getViewModel().getRecordDetail(1, 1);
            }

            // The indicator keeps spinning until loadResult calls finishLoadMore.
            public void onLoadMore(RefreshLayout refreshLayout) {
                InviteBoxInviteRecordViewModel viewModel = getViewModel();
                // Sends currentPage after the increment. The next loadResult overwrites
                // currentPage with the page the response reports.
                int page = currentPage;
                currentPage = page + 1;
                viewModel.getRecordDetail(1, currentPage);
            }
        });
    }

    /**
     * Each emission reaches loadResult only while this fragment is at least started.
     */
    public void initLiveDataObserver() {
        getViewModel().getRecordData().observe(this, invitation -> loadResult(invitation));
    }

    /**
     * Binds the view model first, then gives the list a linear layout manager and the shared
     * adapter.
     */
    public void initView() {
        bindViewModel(getViewModel());
        ((RecyclerView) (getView() == null ? null : getView().findViewById(R.id.recycler_view))).setLayoutManager(new LinearLayoutManager(getMAttachActivity()));
        ((RecyclerView) (getView() == null ? null : getView().findViewById(R.id.recycler_view))).setAdapter(getAdapter());
    }

    /**
     * Every resume reloads page 1, so returning to this screen refetches the first page.
     */
    public void onResume() {
        super.onResume();
        // the second argument is getRecordDetail's default (1)
        getViewModel().getRecordDetail(1, 1);
    }
}
