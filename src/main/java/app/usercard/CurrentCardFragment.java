/*
 * Lists the user's current cards by passing 1 as the first argument to
 * CardCenterViewModel.refreshCardList, in a vertical RecyclerView under a pull-to-refresh layout
 * with load-more off. initView makes the first request with true as the second argument, and
 * pull-to-refresh asks again with false. The getCardListLiveData observer ends the refresh,
 * chooses on page 1 between the empty view and the list, and refills the card list the adapter
 * shares. Tapping a card whose useStatus is 0 routes by its action: 1 opens the CPA task screen, 2
 * opens the CPL task screen, and any other value dispatches to the home task page.
 */
package app.usercard;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xz.corelibrary.core.utils.ViewExtKt;
import com.xz.fksj.R;
import com.xz.fksj.bean.response.UserCardResponseBean;
import com.xz.fksj.ui.activity.task.CPATaskActivity;
import com.xz.fksj.ui.activity.task.CPLTaskActivity;
import com.xz.fksj.utils.LiveEventBusUtilsKt;

import app.base.BaseFooterAdapter;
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

public final class CurrentCardFragment extends StatefulFragment {

    public final Lazy viewModel$delegate = LazyKt.lazy(new Function0() {
        public final CardCenterViewModel invoke() {
            return CurrentCardFragment.this.getFragmentViewModel(CardCenterViewModel.class);
        }

    });
    /**
     * Filled by CurrentCardListFactory with a new empty ArrayList for each fragment. The adapter
     * wraps this same list, so it is only cleared and appended in place.
     */
    public final Lazy cardList$delegate = LazyKt.lazy(CurrentCardListFactory.INSTANCE);
    public final Lazy adapter$delegate = LazyKt.lazy(new Function0() {
        public final CardListAdapter invoke() {
            // Built with requireContext on the first getAdapter call, so that call must happen
            // while the fragment is attached.
            return new CardListAdapter(CurrentCardFragment.this.requireContext(), CurrentCardFragment.this.getCardList());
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
        return R.layout.fragment_current_card;
    }

    public void initListener() {
        ((SmartRefreshLayout) getView().findViewById(R.id.fragment_current_card_refresh_layout)).setOnRefreshListener(refreshLayout -> getViewModel().refreshCardList(1, false));
        getAdapter().setListener(new BaseFooterAdapter.ItemClickListener<UserCardResponseBean.CardList>() {

            public void onItemClick(UserCardResponseBean.CardList cardList, int position) {
                // Cards with any useStatus other than 0 ignore taps.
                if (cardList.getUseStatus() == 0) {
                    int action = cardList.getAction();
                    // For example, action 1 goes to the CPA launcher and action 2 to the CPL
                    // launcher. Action 0 or 3 goes to goHomeFragmentAndTaskDispatch with the
                    // card's distribute task type.
                    if (action != 1) {
                        if (action != 2) {
                            LiveEventBusUtilsKt.goHomeFragmentAndTaskDispatch(CurrentCardFragment.this.getMAttachActivity(), cardList.getDistributeTaskType());
                        } else if (cardList.getTaskId() != 0) {
                            CPLTaskActivity.Launcher launcher = CPLTaskActivity.launcher;
                            Context context = CurrentCardFragment.this.requireContext();
                            // The @JvmOverloads form: from and sortType take their
                            // defaults (0).
                            launcher.start(context, cardList.getTaskId());
                        }
                    } else if (cardList.getTaskId() != 0) {
                        CPATaskActivity.TaskLauncher taskLauncher = CPATaskActivity.TaskLauncher;
                        Context context = CurrentCardFragment.this.requireContext();
                        // needReturnHome and formType are passed at their defaults
                        // (true, 0).
                        taskLauncher.startTask(context, cardList.getTaskId(), true, 0);
                    }
                }
            }

            public void onItemLongClick(UserCardResponseBean.CardList cardList, int position) {
                // Long presses and child clicks fall back to the interface's default
                // implementations.
                BaseFooterAdapter.ItemClickListener.DefaultImpls.onItemLongClick(this, cardList, position);
            }

            public void onItemChildClick(UserCardResponseBean.CardList cardList, int position) {
                BaseFooterAdapter.ItemClickListener.DefaultImpls.onItemChildClick(this, cardList, position);
            }
        });
    }

    public void initLiveDataObserver() {
        getViewModel().getCardListLiveData().observe(this, bean -> {
            LoadService<Object> statusService = getStatusService();
            if (statusService != null) {
                statusService.showSuccess();
            }
            // Load-more is disabled in initView, so the no-more-data flag and finishLoadMore only
            // keep the layout's state in step with the server's paging.
            if (bean.isEnd()) {
                ((SmartRefreshLayout) getView().findViewById(R.id.fragment_current_card_refresh_layout)).setNoMoreData(true);
            } else {
                ((SmartRefreshLayout) getView().findViewById(R.id.fragment_current_card_refresh_layout)).setNoMoreData(false);
            }
            ((SmartRefreshLayout) getView().findViewById(R.id.fragment_current_card_refresh_layout)).finishRefresh(true);
            ((SmartRefreshLayout) getView().findViewById(R.id.fragment_current_card_refresh_layout)).finishLoadMore(true);
            // Only page 1 decides visibility: an empty first page shows empty_layout and hides the
            // refresh layout.
            if (bean.getCurrentPage() == 1) {
                ViewExtKt.visibleOrGone(getView().findViewById(R.id.empty_layout), bean.getList().isEmpty());
                ViewExtKt.visibleOrGone(getView().findViewById(R.id.fragment_current_card_refresh_layout), !bean.getList().isEmpty());
            }
            // An empty first page hides the refresh layout first, so this block is skipped and the
            // earlier cards are neither cleared nor redrawn.
            if (((SmartRefreshLayout) getView().findViewById(R.id.fragment_current_card_refresh_layout)).getVisibility() == View.VISIBLE) {
                // Page 1 replaces the rows; any other page number appends to them.
                if (bean.getCurrentPage() == 1) {
                    getCardList().clear();
                }
                getCardList().addAll(bean.getList());
                getAdapter().notifyDataSetChanged();
            }
        });
    }

    public void initView() {
        ((RecyclerView) getView().findViewById(R.id.fragment_current_card_rv)).setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        ((RecyclerView) getView().findViewById(R.id.fragment_current_card_rv)).setAdapter(getAdapter());
        ((SmartRefreshLayout) getView().findViewById(R.id.fragment_current_card_refresh_layout)).setEnableLoadMore(false);
        ((TextView) getView().findViewById(R.id.empty_tv)).setText(getString(R.string.card_empty_tips));
        // This initial request passes true as the second argument, while pull-to-refresh passes
        // false.
        getViewModel().refreshCardList(1, true);
    }

    /**
     * A stateless singleton handed to LazyKt.lazy. Each invoke returns a new empty ArrayList, and
     * the lazy calls it once per fragment.
     */
    public static final class CurrentCardListFactory extends Lambda implements Function0 {
        public static final CurrentCardListFactory INSTANCE = new CurrentCardListFactory();

        public CurrentCardListFactory() {
            super(0);
        }

        public final List invoke() {
            return new ArrayList();
        }
    }
}
