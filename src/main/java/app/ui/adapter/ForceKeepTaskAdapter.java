/*
 * Shows force-keep task rows in a RecyclerView, using the video layout for items whose taskTypeId
 * is 13 and the normal layout for all others. getItemViewType picks the type, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills the icon, the app name and a state
 * label whose text and background depend on status and, for normal rows, subStatus. Rows not at
 * status 2 forward clicks through dispatchItemClick to the listener given to setListener. Rows at
 * status 2 only show a toast. countdownSeconds is read while binding, so callers set it before
 * rows are bound.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;
import com.xz.corelibrary.core.utils.ViewExtKt;
import com.xz.fksj.R;
import com.xz.fksj.bean.response.ForceKeepTaskResponseBean;
import com.xz.fksj.utils.GlideUtilsKt;
import com.xz.fksj.utils.callback.RecyclerViewItemClickListener;
import com.xz.fksj.widget.ForceKeepTaskButton;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ForceKeepTaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for layout inflation, Glide icon loading and drawable lookup.
     */
    public final Context context;
    /**
     * Held by reference and read directly by getItemCount and every bind, so changes to this list
     * appear only after the caller notifies the adapter.
     */
    public final List<ForceKeepTaskResponseBean.TaskItem> items;
    public int countdownSeconds;
    /**
     * View type for video rows. It only has to differ from 0, the default type that
     * super.getItemViewType returns for every other row.
     */
    private static final int TYPE_VIDEO = 18;

    public ForceKeepTaskAdapter(Context mContext, List<ForceKeepTaskResponseBean.TaskItem> mDatas) {
        super();
        this.context = mContext;
        this.items = mDatas;
    }

    /**
     * Stores the value without notifying the adapter, so a new count shows only on rows bound
     * afterwards. For example, 30 gives the label "打开试玩30秒".
     */
    public final void setCountdownSeconds(int value) {
        countdownSeconds = value;
    }

    /* 定义RecyclerView选项单击事件的回调接口 */
    public RecyclerViewItemClickListener listener;

    /* 定义注册方法setListener()用于将外部定义好的监听器传入 */
    public final void setListener(@NonNull RecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only task type 13 gets the video layout. Every other type falls through to the default
        // 0.
        if (items.get(position).getTaskTypeId() == 13) return TYPE_VIDEO;
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only TYPE_VIDEO selects the video layout, so any other view type is inflated with the
        // normal layout.
        return viewType == TYPE_VIDEO ?
                new VideoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_force_keep_task_video, parent, false)) :
                new NormalViewHolder(LayoutInflater.from(context).inflate(R.layout.item_force_keep_task_normal, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // The holder class follows from getItemViewType, so video rows are bound here and all
        // other rows are bound in bindNormalViewHolder.
        if (holder instanceof VideoViewHolder) {
            VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
            GlideUtilsKt.loadRoundUrl(videoViewHolder.getIconView(), context, items.get(position).getApp().getIconUrl(), 10);
            videoViewHolder.getNameView().setText(items.get(position).getApp().getAppName());
            // For video rows every status except 2 is treated as actionable. subStatus is never
            // consulted here.
            if (items.get(position).getStatus() != 2) {
                videoViewHolder.getStateView().setText("观看视频");
                videoViewHolder.getStateView().setBackground(ContextCompat.getDrawable(context, R.drawable.ic_force_keep_task_adapter_2));
                // Registered through singleClick with 1500L. Only the position captured at bind
                // time reaches the listener.
                OnSingleClickListenerKt.singleClick(holder.itemView, v -> dispatchItemClick(this, position, v), 1500L);
            } else {
                videoViewHolder.getStateView().setText("已完成");
                videoViewHolder.getStateView().setBackground(ContextCompat.getDrawable(context, R.drawable.ic_force_keep_task_adapter_1));
                // Completed video rows replace the click handler with one that only toasts, so the
                // item listener is never called for them.
                View itemView = holder.itemView;
                // ignore clicks repeated within 800 ms
                itemView.setOnClickListener(view -> {
                    long currentTimeMillis = System.currentTimeMillis();
                    // Checkable views bypass the time check. For any other view, the last-click
                    // time stored on that view gates repeats: clicks at 1000 ms and 1500 ms differ
                    // by 500, which is not above 800, so the second click is dropped.
                    if (currentTimeMillis - OnSingleClickListenerKt.getLastClickTime(itemView) > 800L || itemView instanceof Checkable) {
                        OnSingleClickListenerKt.setLastClickTime(itemView, currentTimeMillis);
                        ToastUtils.showShort("您已完成啦，看看其他的吧~");
                    }
                });
            }
        } else if (holder instanceof NormalViewHolder) {
            bindNormalViewHolder(((NormalViewHolder) holder), position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Only the state button is cached. bindNormalViewHolder looks up the other views on each bind.
     */
    public static final class NormalViewHolder extends RecyclerView.ViewHolder {
        public final ForceKeepTaskButton stateButton;

        public NormalViewHolder(@NonNull View itemView) {
            super(itemView);
            View state = itemView.findViewById(R.id.item_state_tv);
            // Throws if the layout lacks this id, so a layout mismatch fails when the holder is
            // created rather than later during binding.
            Intrinsics.checkNotNullExpressionValue(state, "itemView.findViewById(R.id.item_state_tv)");
            stateButton = (ForceKeepTaskButton) state;
        }

        public final ForceKeepTaskButton getStateButton() {
            return stateButton;
        }
    }

    public static final class VideoViewHolder extends RecyclerView.ViewHolder {
        public final ImageView iconView;
        public final TextView nameView;
        public final TextView stateView;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            View icon = itemView.findViewById(R.id.item_icon_iv);
            Intrinsics.checkNotNullExpressionValue(icon, "itemView.findViewById(R.id.item_icon_iv)");
            this.iconView = (ImageView) icon;
            View name = itemView.findViewById(R.id.item_name_tv);
            Intrinsics.checkNotNullExpressionValue(name, "itemView.findViewById(R.id.item_name_tv)");
            this.nameView = (TextView) name;
            View state = itemView.findViewById(R.id.item_state_tv);
            Intrinsics.checkNotNullExpressionValue(state, "itemView.findViewById(R.id.item_state_tv)");
            this.stateView = (TextView) state;
        }

        public final ImageView getIconView() {
            return iconView;
        }

        public final TextView getNameView() {
            return nameView;
        }

        public final TextView getStateView() {
            return stateView;
        }
    }

    /**
     * Looks up every view on each bind and sets the install tag, the icon and the name. It then
     * picks the state label from status, and from subStatus when status is neither 0 nor 2, and
     * finally installs a click handler that depends on whether the task is completed.
     */
    public final void bindNormalViewHolder(final NormalViewHolder holder, final int position) {
        ForceKeepTaskResponseBean.TaskItem itemData = items.get(position);
        TextView installTagView = holder.itemView.findViewById(R.id.item_install_tag_tv);
        Intrinsics.checkNotNullExpressionValue(installTagView, "holder.itemView.item_install_tag_tv");
        // Visible only when the app's install flag is true. Otherwise it is gone, so a recycled
        // row never keeps a stale tag.
        ViewExtKt.visibleOrGone(installTagView, itemData.getApp().getInstall());
        ImageView iconView = holder.itemView.findViewById(R.id.item_icon_iv);
        Intrinsics.checkNotNullExpressionValue(iconView, "holder.itemView.item_icon_iv");
        GlideUtilsKt.loadRoundUrl(iconView, context, itemData.getApp().getIconUrl(), 10);
        ((TextView) holder.itemView.findViewById(R.id.item_name_tv)).setText(itemData.getApp().getAppName());
        // Status 0 uses the same countdown label and second background as subStatus 0 and 2 in the
        // fallback branch below.
        if (items.get(position).getStatus() == 0) {
            ((ForceKeepTaskButton) holder.itemView.findViewById(R.id.item_state_tv)).setText("打开试玩" + countdownSeconds + "秒");
            holder.getStateButton().setBackground(R.drawable.ic_force_keep_task_adapter_2);
        } else if (items.get(position).getStatus() == 2) {
            ((ForceKeepTaskButton) holder.itemView.findViewById(R.id.item_state_tv)).setText("已完成");
            holder.getStateButton().setBackground(R.drawable.ic_force_keep_task_adapter_1);
        } else {
            // Reached for any status other than 0 and 2. Here subStatus 1 gives the install label,
            // 0 and 2 give the countdown label, and any other value gives the continue label.
            switch (items.get(position).getSubStatus()) {
                case 0: {
                    ((ForceKeepTaskButton) holder.itemView.findViewById(R.id.item_state_tv)).setText("打开试玩" + countdownSeconds + "秒");
                    holder.getStateButton().setBackground(R.drawable.ic_force_keep_task_adapter_2);
                }
                    break;
                case 1: {
                    ((ForceKeepTaskButton) holder.itemView.findViewById(R.id.item_state_tv)).setText("安装应用");
                    holder.getStateButton().setBackground(R.drawable.ic_force_keep_task_adapter_2);
                }
                    break;
                case 2: {
                    ((ForceKeepTaskButton) holder.itemView.findViewById(R.id.item_state_tv)).setText("打开试玩" + countdownSeconds + "秒");
                    holder.getStateButton().setBackground(R.drawable.ic_force_keep_task_adapter_2);
                }
                    break;
                // Covers every other subStatus value, including negative ones. It is the only case
                // that uses the third background.
                default: {
                    ((ForceKeepTaskButton) holder.itemView.findViewById(R.id.item_state_tv)).setText("继续试玩");
                    holder.getStateButton().setBackground(R.drawable.ic_force_keep_task_adapter_3);
                }
                    break;
            }
        }
        // The click handler is replaced on every bind, so a recycled row that changes status never
        // keeps its previous click behaviour.
        if (items.get(position).getStatus() == 2) {
            View itemView = holder.itemView;
            // ignore clicks repeated within 800 ms
            itemView.setOnClickListener(view -> {
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - OnSingleClickListenerKt.getLastClickTime(itemView) > 800L || itemView instanceof Checkable) {
                    OnSingleClickListenerKt.setLastClickTime(itemView, currentTimeMillis);
                    ToastUtils.showShort("您已完成啦，看看其他的吧~");
                }
            });
        } else {
            View itemView = holder.itemView;
            // ignore clicks repeated within 500 ms
            itemView.setOnClickListener(view -> {
                long currentTimeMillis = System.currentTimeMillis();
                // Actionable normal rows use a 500 ms window, shorter than the 800 ms used for
                // completed rows. Clicks at 1000 ms and 1600 ms differ by 600, so both reach
                // dispatchItemClick.
                if (currentTimeMillis - OnSingleClickListenerKt.getLastClickTime(itemView) > 500L || itemView instanceof Checkable) {
                    OnSingleClickListenerKt.setLastClickTime(itemView, currentTimeMillis);
                    dispatchItemClick(ForceKeepTaskAdapter.this, position, view);
                }
            });
        }
    }

    /**
     * The one path from row clicks to the listener. If no listener is set, the click is dropped,
     * and only the position is forwarded.
     */
    public static final void dispatchItemClick(ForceKeepTaskAdapter forceKeepTaskAdapter, int position, View it) {
        RecyclerViewItemClickListener listener = getListener(forceKeepTaskAdapter);
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    public static final RecyclerViewItemClickListener getListener(ForceKeepTaskAdapter forceKeepTaskAdapter) {
        return forceKeepTaskAdapter.listener;
    }
}
