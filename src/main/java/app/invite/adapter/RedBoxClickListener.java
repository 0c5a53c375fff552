/*
 * Throttled click handler for a red box row. After the same time-window check as the other
 * listeners, it compares the row's current adapter position with the adapter's startPosition. On a
 * match it reports a message built from how many more invites the item needs, and otherwise a
 * fixed message urging more invites. Either message goes to the item click listener, if one is
 * set, together with the position.
 */
package app.invite.adapter;

import android.view.View;
import android.widget.Checkable;

import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;
import com.xz.fksj.bean.response.InviteDetailResponseBean;
import com.xz.fksj.utils.callback.RecyclerViewItemClickListener;

public final class RedBoxClickListener implements View.OnClickListener {

	public final View view;
	public final long delayMillis;
	public final InviteBoxAdapter adapter;
	public final InviteBoxAdapter.RedBoxViewHolder holder;
	public final InviteDetailResponseBean.BoxItem item;

	public RedBoxClickListener(View view, long delayMillis, InviteBoxAdapter adapter, InviteBoxAdapter.RedBoxViewHolder holder, InviteDetailResponseBean.BoxItem item) {
		this.view = view;
		this.delayMillis = delayMillis;
		this.adapter = adapter;
		this.holder = holder;
		this.item = item;
	}


	@Override
	public final void onClick(View view) {
		long currentMillis = System.currentTimeMillis();
		if (currentMillis - OnSingleClickListenerKt.getLastClickTime(this.view) > this.delayMillis || this.view instanceof Checkable) {
			OnSingleClickListenerKt.setLastClickTime(this.view, currentMillis);
			if(InviteBoxAdapter.getStartPosition(this.adapter) == holder.getAdapterPosition()){
				RecyclerViewItemClickListener itemClickListener = InviteBoxAdapter.getItemClickListener(this.adapter);
				if(itemClickListener != null){
					// Example: targetNo 4 and finishNo 1 put 3 into the message.
					itemClickListener.onItemClick(holder.getAdapterPosition(), "请再邀请"+(this.item.getTargetNo() - this.item.getFinishNo())+"个好友，再来开启宝箱");
				}
			}else {
				RecyclerViewItemClickListener itemClickListener = InviteBoxAdapter.getItemClickListener(this.adapter);
				if(itemClickListener != null){
					itemClickListener.onItemClick(holder.getAdapterPosition(), "快去邀请好友，开宝箱吧");
				}
			}
		}
	}

}
