/*
 * Shows the invite records that are requested with first argument 0, using the
 * fragment_invite_box_record_typed layout. It has the same flow as its sibling list screens.
 * onResume and pull-down request page 1, and load-more requests currentPage plus one. loadResult
 * receives each response from the view model's LiveData, syncs the page, stops the indicators and
 * updates the shared items list. On page 1 it also switches between the empty layout and the list.
 * Row taps ask the host activity to show its share popup.
 */
package app.client.main.ui.fragment.invite;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xz.corelibrary.core.utils.ViewExtKt;
import com.xz.fksj.R;
import com.xz.fksj.bean.response.InviteBoxInviteRecordBean;
import com.xz.fksj.ui.activity.invite.InviteBoxInviteRecordActivity;
import com.xz.fksj.utils.callback.RecyclerViewItemClickListener;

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

public final class InviteRecordInvalidFragment extends StatefulFragment {

    /**
     * Assigned in onAttach. The row click handler calls it, so the host must be
     * InviteBoxInviteRecordActivity.
     */
    public InviteBoxInviteRecordActivity mActivity;

    /**
     * Built on the first initLoadService call and shared by the requests and the observer.
     */
    public final Lazy viewModel$delegate = LazyKt.lazy(new Function0<InviteBoxInviteRecordViewModel>() {
        public final InviteBoxInviteRecordViewModel invoke() {
            return InviteRecordInvalidFragment.this.getFragmentViewModel(InviteBoxInviteRecordViewModel.class);
        }
    });

    /**
     * The adapter reads this exact list, so loadResult edits it in place and never swaps it for a
     * new one.
     */
    public final List<InviteBoxInviteRecordBean.InviteItem> items = new ArrayList();

    /**
     * Created lazily over items when getAdapter is first called.
     */
    public final Lazy adapter$delegate = LazyKt.lazy(new Function0<InviteRecordAdapter>() {

        public final InviteRecordAdapter invoke() {
            return new InviteRecordAdapter(getMAttachActivity(), InviteRecordInvalidFragment.this.items);
        }
    });
    /**
     * Begins at 1. onLoadMore raises it before sending, and each response resets it to the page it
     * reports.
     */
    public int currentPage = 1;

    /**
     * Returns the lazily created adapter; the first call builds it.
     */
    public final InviteRecordAdapter getAdapter() {
        return (InviteRecordAdapter) this.adapter$delegate.getValue();
    }

    /**
     * Returns the lazily created view model that every call in this fragment uses.
     */
    public final InviteBoxInviteRecordViewModel initLoadService() {
        return (InviteBoxInviteRecordViewModel) this.viewModel$delegate.getValue();
    }

    /**
     * Handles every emitted response by updating the status view, the refresh state, the
     * visibility and the list contents.
     */
    public final void loadResult(InviteBoxInviteRecordBean invitation) {
        LoadService<Object> statusService = getStatusService();
        if (statusService != null) {
            statusService.showSuccess();
        }
        // Replaces the increment made by onLoadMore with the page the server actually returned.
        this.currentPage = invitation.getCurrentPage();
        // On the end page, load-more turns off. A non-end response turns it back on, for example
        // after a refresh.
        if (invitation.isEnd()) {
            ((SmartRefreshLayout) (getView() == null ? null : getView().findViewById(R.id.refresh_layout))).setNoMoreData(true);
        } else {
            ((SmartRefreshLayout) (getView() == null ? null : getView().findViewById(R.id.refresh_layout))).setNoMoreData(false);
        }
        ((SmartRefreshLayout) (getView() == null ? null : getView().findViewById(R.id.refresh_layout))).finishRefresh(true);
        ((SmartRefreshLayout) (getView() == null ? null : getView().findViewById(R.id.refresh_layout))).finishLoadMore(true);
        // The empty or list decision is made only on page 1. A later page that comes back empty
        // keeps the list visible.
        if (invitation.getCurrentPage() == 1) {
            View emptyLayout = getView() == null ? null : getView().findViewById(R.id.empty_layout);
            ViewExtKt.visibleOrGone(emptyLayout, invitation.getList().isEmpty());
            View refreshLayout = getView() == null ? null : getView().findViewById(R.id.refresh_layout);
            ViewExtKt.visibleOrGone(refreshLayout, !invitation.getList().isEmpty());
        }
        // Data is written only while the list is visible.
        if (((SmartRefreshLayout) (getView() == null ? null : getView().findViewById(R.id.refresh_layout))).getVisibility() == View.VISIBLE) {
            // A first page replaces the rows, and any other page is appended. For example, 10 rows
            // after 15 rows gives 25.
            if (invitation.getCurrentPage() == 1) {
                this.items.clear();
            }
            this.items.addAll(invitation.getList());
            getAdapter().notifyDataSetChanged();
        }
        // Fills the empty layout's two text views each time it is visible.
        if ((getView() == null ? null : getView().findViewById(R.id.empty_layout)).getVisibility() == View.VISIBLE) {
            ((TextView) (getView() == null ? null : getView().findViewById(R.id.empty_tv))).setText("还没有邀请记录呢");
            ((TextView) (getView() == null ? null : getView().findViewById(R.id.empty_sub_tv))).setText("快去邀请朋友 领现金吧~");
        }
    }

    /**
     * Keeps the host activity for row clicks; a host of a different type throws ClassCastException
     * here.
     */
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mActivity = (InviteBoxInviteRecordActivity) context;
    }

    /**
     * Each resume fetches page 1 again.
     */
    public void onResume() {
        super.onResume();
        // the second argument is getRecordDetail's default (1)
        initLoadService().getRecordDetail(0, 1);
    }

    public void _$_clearFindViewByIdCache() {
    }

    public int getContentView() {
        // layout resource id
        return R.layout.fragment_invite_box_record_typed;
    }

    /**
     * Wires row taps and the refresh or load-more gestures, and every gesture ends in a view-model
     * request.
     */
    public void initListener() {
        // Taps ignore the row index and always open the host's share popup.
        getAdapter().setItemClickListener(new RecyclerViewItemClickListener() {

            public void onItemClick(int index, String text) {
                RecyclerViewItemClickListener.DefaultImpls.onItemClick(this, index, text);
            }

            public void onItemClick(int index) {
                mActivity.showSharePopup();
            }
        });
        ((SmartRefreshLayout) (getView() == null ? null : getView().findViewById(R.id.refresh_layout))).setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // Refresh restarts from page 1, which makes loadResult clear the old rows.
            public void onRefresh(RefreshLayout refreshLayout) {
                initLoadService().getRecordDetail(0, 1);
            }

            // The load-more indicator stays active until loadResult calls finishLoadMore.
            public void onLoadMore(RefreshLayout refreshLayout) {
                InviteBoxInviteRecordViewModel viewModel = initLoadService();
                // Sends the page after currentPage. For example, 2 is sent and held until
                // loadResult replaces it with the reported page.
                int page = currentPage + 1;
                currentPage = page;
                viewModel.getRecordDetail(0, page);
            }
        });
    }

    /**
     * Sends each LiveData emission to loadResult while this fragment's lifecycle is active.
     */
    public void initLiveDataObserver() {
        initLoadService().getRecordData().observe(this, invitation -> loadResult(invitation));
    }

    /**
     * Binds the view model to the base class, then attaches a vertical layout manager and the
     * shared adapter.
     */
    public void initView() {
        bindViewModel(initLoadService());
        ((RecyclerView) (getView() == null ? null : getView().findViewById(R.id.recycler_view))).setLayoutManager(new LinearLayoutManager(getMAttachActivity()));
        ((RecyclerView) (getView() == null ? null : getView().findViewById(R.id.recycler_view))).setAdapter(getAdapter());
    }
}
