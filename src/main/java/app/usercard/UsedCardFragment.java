/*
 * Lists the user's used cards by passing 2 as the first argument to
 * CardCenterViewModel.refreshCardList, in a vertical RecyclerView under a pull-to-refresh layout
 * with load-more off. initView requests with true as the second argument, and pull-to-refresh
 * requests with false. The getCardListLiveData observer ends the refresh, chooses on page 1
 * between empty_layout and the list, and refills the card list the adapter shares. No item click
 * listener is set on the adapter here.
 */
package app.usercard;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xz.corelibrary.core.utils.ViewExtKt;
import com.xz.fksj.R;
import com.xz.fksj.bean.response.UserCardResponseBean;

import app.base.StatefulFragment;
import app.ui.adapter.CardListAdapter;
import app.viewmodel.request.CardCenterViewModel;

import com.kingja.loadsir.core.LoadService;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.List;

public final class UsedCardFragment extends StatefulFragment {

    public final Lazy viewModel$delegate = LazyKt.lazy(new Function0() {
        public final CardCenterViewModel invoke() {
            return UsedCardFragment.this.getFragmentViewModel(CardCenterViewModel.class);
        }

    });
    /**
     * Filled by UsedCardListFactory with a new ArrayList for each fragment; the adapter wraps this
     * same list, so it is only cleared and appended in place.
     */
    public final Lazy cardList$delegate = LazyKt.lazy(UsedCardListFactory.INSTANCE);
    public final Lazy adapter$delegate = LazyKt.lazy(new Function0() {
        public final CardListAdapter invoke() {
            return new CardListAdapter(UsedCardFragment.this.requireContext(), UsedCardFragment.this.getCardList());
        }

    });

    public final CardListAdapter getAdapter() {
        return (CardListAdapter) this.adapter$delegate.getValue();
    }

    public final List<UserCardResponseBean.CardList> getCardList() {
        return (List) this.cardList$delegate.getValue();
    }

    public final CardCenterViewModel getViewModel() {
        return (CardCenterViewModel) this.viewModel$delegate.getValue();
    }

    public int getContentView() {
        return R.layout.fragment_used_card;
    }

    /**
     * Only the refresh listener is set; load-more is disabled in initView, so no other paging
     * request is made from this fragment.
     */
    public void initListener() {
        ((SmartRefreshLayout) getView().findViewById(R.id.fragment_used_card_refresh_layout)).setOnRefreshListener(refreshLayout -> getViewModel().refreshCardList(2, false));
    }

    public void initLiveDataObserver() {
        getViewModel().getCardListLiveData().observe(this, bean -> {
            LoadService<Object> statusService = getStatusService();
            if (statusService != null) {
                statusService.showSuccess();
            }
            if (bean.isEnd()) {
                ((SmartRefreshLayout) getView().findViewById(R.id.fragment_used_card_refresh_layout)).setNoMoreData(true);
            } else {
                ((SmartRefreshLayout) getView().findViewById(R.id.fragment_used_card_refresh_layout)).setNoMoreData(false);
            }
            ((SmartRefreshLayout) getView().findViewById(R.id.fragment_used_card_refresh_layout)).finishRefresh(true);
            ((SmartRefreshLayout) getView().findViewById(R.id.fragment_used_card_refresh_layout)).finishLoadMore(true);
            // An empty first page swaps the list for empty_layout, while an empty later page
            // changes nothing.
            if (bean.getCurrentPage() == 1) {
                ViewExtKt.visibleOrGone(getView().findViewById(R.id.empty_layout), bean.getList().isEmpty());
                ViewExtKt.visibleOrGone(getView().findViewById(R.id.fragment_used_card_refresh_layout), !bean.getList().isEmpty());
            }
            // Skipped when the first page was empty and the list was just hidden, which leaves any
            // earlier rows in the list.
            if (((SmartRefreshLayout) getView().findViewById(R.id.fragment_used_card_refresh_layout)).getVisibility() == View.VISIBLE) {
                // Page 1 starts over; for example, 5 cards already held plus a page-1 response of
                // 3 leaves 3.
                if (bean.getCurrentPage() == 1) {
                    getCardList().clear();
                }
                getCardList().addAll(bean.getList());
                getAdapter().notifyDataSetChanged();
            }
        });
    }

    public void initView() {
        ((RecyclerView) getView().findViewById(R.id.fragment_used_card_rv)).setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        ((RecyclerView) getView().findViewById(R.id.fragment_used_card_rv)).setAdapter(getAdapter());
        ((SmartRefreshLayout) getView().findViewById(R.id.fragment_used_card_refresh_layout)).setEnableLoadMore(false);
        ((TextView) getView().findViewById(R.id.empty_tv)).setText(getString(R.string.card_empty_tips));
        // The first argument 2 selects this list, and true marks the initial load, as opposed to
        // the false sent by refresh.
        getViewModel().refreshCardList(2, true);
    }

    /**
     * Stateless singleton used by LazyKt.lazy, which calls invoke once per fragment to get an
     * empty ArrayList.
     */
    public static final class UsedCardListFactory extends Lambda implements Function0 {
        public static final UsedCardListFactory INSTANCE = new UsedCardListFactory();

        public UsedCardListFactory() {
            super(0);
        }

        public final List invoke() {
            return new ArrayList();
        }
    }
}
