/*
 * Shows the invite records that are requested with first argument -1, as a paged list with
 * pull-to-refresh and load-more. Every request goes through InviteBoxInviteRecordViewModel.
 * onResume and pull-down ask for page 1, and load-more asks for the page after currentPage. The
 * view model's record LiveData hands each response to loadResult. loadResult syncs currentPage,
 * ends the refresh indicators, and on page 1 picks between the empty layout and the list. It then
 * replaces or extends the items list that the adapter shares. Tapping any row asks the host
 * activity to show its share popup.
 */
package app.client.main.ui.fragment.invite;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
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

public final class InviteRecordAllFragment extends StatefulFragment {

    /**
     * Set in onAttach and used by the item click handler, so the host must be an
     * InviteBoxInviteRecordActivity.
     */
    public InviteBoxInviteRecordActivity mActivity;

    /**
     * Built on the first call to initLoadService and reused by every later request and observer.
     */
    public final Lazy viewModel$delegate = LazyKt.lazy(new Function0<InviteBoxInviteRecordViewModel>() {
        public final InviteBoxInviteRecordViewModel invoke() {
            return InviteRecordAllFragment.this.getFragmentViewModel(InviteBoxInviteRecordViewModel.class);
        }
    });

    /**
     * The adapter holds this same list object, and loadResult changes it in place before
     * notifying, so the field must never be reassigned.
     */
    public final List<InviteBoxInviteRecordBean.InviteItem> items = new ArrayList();

    /**
     * Built on the first getAdapter call, around the shared items list.
     */
    public final Lazy adapter$delegate = LazyKt.lazy(new Function0<InviteRecordAdapter>() {

        public final InviteRecordAdapter invoke() {
            return new InviteRecordAdapter(getMAttachActivity(), items);
        }
    });
    /**
     * Starts at 1. onLoadMore bumps it before a request, and every response overwrites it.
     */
    public int currentPage = 1;

    /**
     * Runs for each response on the record LiveData and applies it to the indicators, the
     * visibility and the list data.
     */
    private final void loadResult(InviteBoxInviteRecordBean invitation) {
        LoadService<Object> statusService = getStatusService();
        if (statusService != null) {
            statusService.showSuccess();
        }
        // Takes the page the response reports, so any increment made by onLoadMore is replaced by
        // the page that actually arrived.
        this.currentPage = invitation.getCurrentPage();
        // A last page blocks further load-more, and a later refresh that is not the end allows it
        // again.
        if (invitation.isEnd()) {
            ((SmartRefreshLayout) (getView() == null ? null : getView().findViewById(R.id.refresh_layout))).setNoMoreData(true);
        } else {
            ((SmartRefreshLayout) (getView() == null ? null : getView().findViewById(R.id.refresh_layout))).setNoMoreData(false);
        }
        ((SmartRefreshLayout) (getView() == null ? null : getView().findViewById(R.id.refresh_layout))).finishRefresh(true);
        ((SmartRefreshLayout) (getView() == null ? null : getView().findViewById(R.id.refresh_layout))).finishLoadMore(true);
        // Only page 1 decides between the empty layout and the list. Later pages leave the
        // visibility unchanged, even when their list is empty.
        if (invitation.getCurrentPage() == 1) {
            View emptyLayout = getView() == null ? null : getView().findViewById(R.id.empty_layout);
            ViewExtKt.visibleOrGone(emptyLayout, invitation.getList().isEmpty());
            View refreshLayout = getView() == null ? null : getView().findViewById(R.id.refresh_layout);
            ViewExtKt.visibleOrGone(refreshLayout, !invitation.getList().isEmpty());
        }
        // Items change only while the list is shown.
        if (((SmartRefreshLayout) (getView() == null ? null : getView().findViewById(R.id.refresh_layout))).getVisibility() == View.VISIBLE) {
            // Page 1 replaces the data and other pages append to it. For example, page 1 with 10
            // rows and then page 2 with 10 rows leaves 20 items.
            if (invitation.getCurrentPage() == 1) {
                items.clear();
            }
            items.addAll(invitation.getList());
            getAdapter().notifyDataSetChanged();
        }
        // Fills in the empty-state title and subtitle whenever the empty layout is showing.
        if (((LinearLayout) (getView() == null ? null : getView().findViewById(R.id.empty_layout))).getVisibility() == View.VISIBLE) {
            ((TextView) (getView() == null ? null : getView().findViewById(R.id.empty_tv))).setText("还没有邀请记录呢");
            ((TextView) (getView() == null ? null : getView().findViewById(R.id.empty_sub_tv))).setText("快去邀请朋友 领现金吧~");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is any other activity.
        this.mActivity = (InviteBoxInviteRecordActivity) context;
    }

    @Override
    public void onResume() {
        // Reloads page 1 on every resume, so coming back to the screen refetches the first page.
        super.onResume();
        // the second argument is getRecordDetail's default (1)
        initLoadService().getRecordDetail(-1, 1);
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    @Override
    public int getContentView() {
        // layout resource id
        return R.layout.fragment_invite_record_all;
    }

    @Override
    public void initView() {
        // Passes the view model to the base class before the list gets its layout manager and
        // adapter.
        bindViewModel(initLoadService());
        ((RecyclerView) (getView() == null ? null : getView().findViewById(R.id.recycler_view))).setLayoutManager(new LinearLayoutManager(getMAttachActivity()));
        ((RecyclerView) (getView() == null ? null : getView().findViewById(R.id.recycler_view))).setAdapter(getAdapter());
    }

    @Override
    public void initListener() {
        // Every row does the same thing: the index is ignored and the host's share popup opens.
        getAdapter().setItemClickListener(new RecyclerViewItemClickListener() {
            @Override
            public void onItemClick(int index, String text) {
                // Hands the two-argument variant to the interface's default implementation.
                RecyclerViewItemClickListener.DefaultImpls.onItemClick(this, index, text);
            }

            @Override
            public void onItemClick(int index) {
                mActivity.showSharePopup();
            }
        });
        ((SmartRefreshLayout) (getView() == null ? null : getView().findViewById(R.id.refresh_layout))).setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public final void onRefresh(RefreshLayout refreshLayout) {
                // Pull-down always asks for page 1 again, so loadResult replaces the items instead
                // of appending.
                initLoadService().getRecordDetail(-1, 1);
            }

            @Override
            public final void onLoadMore(RefreshLayout refreshLayout) {
                InviteBoxInviteRecordViewModel viewModel = initLoadService();
                // Sends currentPage after the increment. For example, 2 becomes 3, 3 is sent and
                // held until loadResult overwrites currentPage with the page the response
                // reports.
                int page = currentPage;
                currentPage = page + 1;
                viewModel.getRecordDetail(-1, currentPage);
            }
        });
    }

    @Override
    public void initLiveDataObserver() {
        // observe(this) ties the subscription to this fragment's lifecycle, so responses reach
        // loadResult only while it is active.
        initLoadService().getRecordData().observe(this, invitation -> loadResult(invitation));
    }

    public final InviteRecordAdapter getAdapter() {
        return (InviteRecordAdapter) this.adapter$delegate.getValue();
    }

    /**
     * Returns the lazily built view model, despite the method name.
     */
    public final InviteBoxInviteRecordViewModel initLoadService() {
        return (InviteBoxInviteRecordViewModel) this.viewModel$delegate.getValue();
    }
}
