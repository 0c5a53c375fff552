/*
 * Shows a new-user red packet popup for an app-trial task. initView reads a parcelable task record
 * from the arguments, writes a local flag, reports the packet opening through a view model scoped
 * to the host activity, and fills the titles, reward amount, app icon, name, description and
 * button text. The reward list sits in a recycler that scrolls by itself when it has more than
 * three entries, and that scroll is stopped in onDestroyView. The close button forwards to the
 * click listener, while the action button opens the task screen for the stored task id and then
 * dismisses the dialog.
 */
package app.dialog.newusertask;

import android.os.Bundle;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentViewModelLazyKt;

import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;
import com.xz.fksj.R;
import com.xz.fksj.bean.response.RedPacketTaskData;
import com.xz.fksj.ui.activity.task.CPLTaskActivity;
import com.xz.fksj.utils.AnimationUtil;
import com.xz.fksj.utils.DensityUtilsKt;
import com.xz.fksj.utils.GlideUtilsKt;
import com.xz.fksj.utils.SpUtils;
import com.xz.fksj.utils.callback.IDialogClickBtnListener;
import com.xz.fksj.utils.recyclerview.SpaceItemDecoration;
import com.xz.fksj.widget.CountDownTextView;
import com.xz.fksj.widget.GradientColorTextView;
import com.xz.fksj.widget.SpecialNumberTextView;
import com.xz.fksj.widget.recyclerview.AutoScrollLinearLayutManager;
import com.xz.fksj.widget.recyclerview.MaxHeightRecyclerView;

import app.base.BaseActivity;
import app.base.ClickableBaseDialog;
import app.base.FragmentActivityFactoryProvider;
import app.base.FragmentActivityStoreProvider;
import app.home.reward.RedPacketRewardAdapter;
import app.viewmodel.request.NovicePacketViewModel;

import kotlin.Lazy;
import kotlin.jvm.internal.Reflection;

/**
 * 描述：新手红包
 */
public final class RedPacketDialog extends ClickableBaseDialog {
    /**
     * Build instances through Companion.newInstance so the task record lands in the arguments
     * under the key that initView reads.
     */
    public static final Companion Companion = new Companion();

    @Override
    public int getContentView() {
        return R.layout.dialog_red_packet_cpl;
    }

    @Override
    public void initView() {
        // Without arguments or without a "data" parcelable nothing is filled in and taskId stays
        // 0, so the action button will only dismiss the dialog.
        Bundle arguments = getArguments();
        if (arguments != null) {
            RedPacketTaskData data = (RedPacketTaskData) arguments.getParcelable("data");
            if (data != null) {
                // Kept in a field because the action button's click handler, set up in
                // initListener, reads it later.
                taskId = data.getTaskId();
                // The flag is written before any view is touched, so it is set even if a later
                // lookup throws.
                SpUtils.Companion.putBaseType("is_out_new_user_packet_active", Boolean.TRUE);

                // The report takes the packet id, not the task id; this first call to getViewModel
                // is what creates the activity-scoped view model.
                getViewModel().reportOpenPacket(data.getPacketId());

                //赋值
                View root = getView();
                ((GradientColorTextView) (root == null ? null : root.findViewById(R.id.dialog_packet_title_tv_cpl)))
                        .setText(data.getPopTitle());
                // Each view is looked up again from getView(); if an id is missing from the layout
                // the cast yields null and the setter throws NullPointerException, so layout and
                // ids must stay in step.
                root = getView();
                ((TextView) (root == null ? null : root.findViewById(R.id.dialog_packet_subtitle_tv_cpl)))
                        .setText(data.getPopSubtitle());
                root = getView();
                ((CountDownTextView) (root == null ? null : root.findViewById(R.id.dialog_packet_count_down_tv_cpl)))
                        .setText(data.getTitle());
                root = getView();
                SpecialNumberTextView rewardTv = (SpecialNumberTextView) (root == null ? null
                        : root.findViewById(R.id.dialog_packet_reward_tv_cpl));
                // The amount goes in the centre slot and "元" in the right slot, so the unit is
                // drawn beside the number rather than joined into one string.
                rewardTv.setCenterText(data.getMoney());
                rewardTv.setRightText("元", "", 0);
                root = getView();
                ((TextView) (root == null ? null : root.findViewById(R.id.dialog_packet_reward_tv_desc_cpl)))
                        .setText(data.getMoneyDesc());
                root = getView();
                View logoIv = root == null ? null : root.findViewById(R.id.dialog_packet_logo_iv_cpl);
                // The icon is fetched by URL with the attached activity as the load context.
                GlideUtilsKt.loadUrl((ImageView) logoIv, getMAttachActivity(), data.getAppIcon());
                root = getView();
                ((TextView) (root == null ? null : root.findViewById(R.id.dialog_packet_name_tv_cpl)))
                        .setText(data.getAppName());
                root = getView();
                ((TextView) (root == null ? null : root.findViewById(R.id.dialog_packet_des_tv_cpl)))
                        .setText(data.getAdvertDesc());
                root = getView();
                ((TextView) (root == null ? null : root.findViewById(R.id.dialog_packet_btn_tv_cpl)))
                        .setText(data.getButtonText());

                //手指动画
                root = getView();
                ImageView handIv = (ImageView) (root == null ? null
                        : root.findViewById(R.id.dialog_packet_hand_iv_cpl));
                // Unlike the other views, the hand image is null-checked, so a layout without it
                // still opens.
                if (handIv != null) {
                    handIv.setAnimation(AnimationUtil.INSTANCE.transAnimationXY(2, -1, 20.0F));
                }


                //设置滚动列表
                root = getView();
                ((MaxHeightRecyclerView) (root == null ? null : root.findViewById(R.id.dialog_packet_rv_cpl)))
                        .setLayoutManager(new AutoScrollLinearLayutManager(getMAttachActivity(), 500.0F));
                // Nested scrolling is off so the list does not pass its scroll on to the dialog's
                // parent; touch focus is turned off next.
                root = getView();
                ((MaxHeightRecyclerView) (root == null ? null : root.findViewById(R.id.dialog_packet_rv_cpl)))
                        .setNestedScrollingEnabled(false);
                root = getView();
                ((MaxHeightRecyclerView) (root == null ? null : root.findViewById(R.id.dialog_packet_rv_cpl)))
                        .setFocusableInTouchMode(false);
                // Adds a 5 dp gap between reward rows through SpaceItemDecoration.
                root = getView();
                ((MaxHeightRecyclerView) (root == null ? null : root.findViewById(R.id.dialog_packet_rv_cpl)))
                        .addItemDecoration(new SpaceItemDecoration(0, DensityUtilsKt.getDp(5), true));
                root = getView();
                ((MaxHeightRecyclerView) (root == null ? null : root.findViewById(R.id.dialog_packet_rv_cpl)))
                        .setLayoutManager(new AutoScrollLinearLayutManager(getMAttachActivity(), 500.0F));
                // The adapter gets the reward list as returned; a null list would throw here and
                // in the size check below.
                root = getView();
                ((MaxHeightRecyclerView) (root == null ? null : root.findViewById(R.id.dialog_packet_rv_cpl)))
                        .setAdapter(new RedPacketRewardAdapter(getMAttachActivity(), data.getRewardList()));
                // With four or more rewards, for example 4, the list starts its auto scroll; with
                // three or fewer it stays still. The host is cast to BaseActivity, so it must be
                // one.
                if (data.getRewardList().size() > 3) {
                    root = getView();
                    ((MaxHeightRecyclerView) (root != null ? root.findViewById(R.id.dialog_packet_rv_cpl) : null))
                            .startScrollAnimation((BaseActivity) getMAttachActivity());
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the scroll while the view is still attached to the fragment.
        View root = getView();
        MaxHeightRecyclerView packetRv = (MaxHeightRecyclerView) (root == null ? null
                : root.findViewById(R.id.dialog_packet_rv_cpl));
        // If the list was never found there is nothing to stop, and the super call still runs.
        if (packetRv != null) {
            packetRv.stopScrollAnimation();
        }
        super.onDestroyView();
    }


    /**
     * Both views must exist in the layout, or setOnClickListener throws on a null view.
     */
    @Override
    public void initListener() {
        View root = getView();
        final View closeIv = root == null ? null : root.findViewById(R.id.dialog_packet_close_iv_cpl);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //防止800毫秒内重复点击
                long currentTimeMillis = System.currentTimeMillis();
                // The last tap time is stored per view. A tap 500 ms after the previous one is
                // ignored, one 900 ms after it passes, and a Checkable view always passes.
                if (currentTimeMillis - OnSingleClickListenerKt.getLastClickTime(closeIv) > 800L
                        || closeIv instanceof Checkable) {
                    OnSingleClickListenerKt.setLastClickTime(closeIv, currentTimeMillis);
                    // Without a listener the close tap does nothing and the dialog stays open;
                    // closing is left to the listener.
                    IDialogClickBtnListener listener = getClickListener();
                    if (listener != null) {
                        listener.onCloseClick();
                    }
                }
            }
        });


        root = getView();
        final View actionButton = root == null ? null : root.findViewById(R.id.dialog_packet_btn_tv_cpl);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - OnSingleClickListenerKt.getLastClickTime(actionButton) > 800L
                        || actionButton instanceof Checkable) {
                    OnSingleClickListenerKt.setLastClickTime(actionButton, currentTimeMillis);
                    // A taskId of 0, as left when no data arrived, skips the task screen but still
                    // dismisses.
                    if (taskId != 0) {
                        CPLTaskActivity.start(getMAttachActivity(), taskId);
                    }
                    // Uses the state-loss variant so dismissal does not throw if the host has
                    // already saved its state.
                    dismissAllowingStateLoss();
                }
            }
        });


    }

    /**
     * Store, factory and creation extras all come from the host activity, so the view model is
     * shared with that activity and outlives this dialog; it must first be read while the fragment
     * is attached.
     */
    public final Lazy viewModel = FragmentViewModelLazyKt.createViewModelLazy(this,
            Reflection.getOrCreateKotlinClass(NovicePacketViewModel.class), new FragmentActivityStoreProvider(this),
            () -> requireActivity().getDefaultViewModelCreationExtras(), new FragmentActivityFactoryProvider(this));

    public final NovicePacketViewModel getViewModel() {
        return (NovicePacketViewModel) viewModel.getValue();
    }

    /**
     * Stays 0 until initView reads a task record.
     */
    public int taskId;

    public static final class Companion {
        public Companion() {}

        /**
         * Stores the record under "data", the same key initView reads back.
         */
        public final RedPacketDialog newInstance(RedPacketTaskData data) {
            RedPacketDialog dialog = new RedPacketDialog();
            Bundle bundle = new Bundle();
            bundle.putParcelable("data", data);
            dialog.setArguments(bundle);
            return dialog;
        }
    }
}
