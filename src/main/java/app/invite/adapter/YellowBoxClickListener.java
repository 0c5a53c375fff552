/*
 * Throttled click handler for a whole yellow box row. Once a tap passes the time-window check, it
 * reports to the adapter's item click listener according to status. Status 1 sends a message with
 * the remaining invite count, status 5 sends nothing, and every other status sends an empty
 * message, the same call ConfirmButtonClickListener makes for its button.
 */
package app.invite.adapter;

import android.view.View;
import android.widget.Checkable;

import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;
import com.xz.fksj.bean.response.InviteDetailResponseBean;
import com.xz.fksj.utils.callback.RecyclerViewItemClickListener;

public final class YellowBoxClickListener implements View.OnClickListener {

	public final View view;
	public final long delayMillis;
	public final InviteDetailResponseBean.BoxItem item;
	public final InviteBoxAdapter adapter;
	public final InviteBoxAdapter.YellowBoxViewHolder holder;

	public YellowBoxClickListener(View view, long delayMillis, InviteDetailResponseBean.BoxItem item, InviteBoxAdapter adapter, InviteBoxAdapter.YellowBoxViewHolder holder) {
		this.view = view;
		this.delayMillis = delayMillis;
		this.item = item;
		this.adapter = adapter;
		this.holder = holder;
	}


	@Override
	public final void onClick(View view) {
		long currentMillis = System.currentTimeMillis();
		if (currentMillis - OnSingleClickListenerKt.getLastClickTime(this.view) > this.delayMillis || this.view instanceof Checkable) {
			OnSingleClickListenerKt.setLastClickTime(this.view, currentMillis);
			// The two status checks exclude each other, so an accepted tap reports at most once.
			if(item.getStatus() != 1 && item.getStatus() != 5){
				RecyclerViewItemClickListener itemClickListener = InviteBoxAdapter.getItemClickListener(this.adapter);
				if(itemClickListener != null){
					itemClickListener.onItemClick(holder.getAdapterPosition(), "");
				}
			}

			if(item.getStatus() == 1){
				RecyclerViewItemClickListener itemClickListener = InviteBoxAdapter.getItemClickListener(this.adapter);
				if(itemClickListener != null){
					// Example: targetNo 2 and finishNo 0 put 2 into the message.
					itemClickListener.onItemClick(holder.getAdapterPosition(), "请再邀请"+(item.getTargetNo() - item.getFinishNo())+"个好友，再来开启宝箱");
				}
			}
		}
	}

}
