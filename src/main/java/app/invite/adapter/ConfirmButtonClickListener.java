/*
 * Throttled click handler for the confirm button on a yellow box row. A tap counts only if more
 * than delayMillis have passed since the last click time stored for the bound view, or if that
 * view is Checkable. A counted tap sends the row's current adapter position, with an empty
 * message, to the adapter's item click listener, but only when the box status is neither 1 nor 5.
 */
package app.invite.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.Checkable;

import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;
import com.xz.fksj.bean.response.InviteDetailResponseBean;
import com.xz.fksj.utils.callback.RecyclerViewItemClickListener;

public final class ConfirmButtonClickListener implements View.OnClickListener {

	public final View view;
	public final long delayMillis;
	public final InviteDetailResponseBean.BoxItem item;
	public final InviteBoxAdapter adapter;
	public final InviteBoxAdapter.YellowBoxViewHolder holder;

	public ConfirmButtonClickListener(View view, long delayMillis, InviteDetailResponseBean.BoxItem item, InviteBoxAdapter adapter, InviteBoxAdapter.YellowBoxViewHolder holder) {
		this.view = view;
		this.delayMillis = delayMillis;
		this.item = item;
		this.adapter = adapter;
		this.holder = holder;
	}


	@Override
	public final void onClick(View view) {
		long currentMillis = System.currentTimeMillis();
		// Example: with delayMillis 800, a second tap 500 ms after the first is dropped, while one
		// 900 ms after it passes and becomes the new stored time.
		if (currentMillis - OnSingleClickListenerKt.getLastClickTime(this.view) > this.delayMillis || this.view instanceof Checkable) {
			OnSingleClickListenerKt.setLastClickTime(this.view, currentMillis);
			Button half = (Button) this.view;
			if(item.getStatus() != 1 && item.getStatus() != 5){
				RecyclerViewItemClickListener itemClickListener = InviteBoxAdapter.getItemClickListener(this.adapter);
				if(itemClickListener != null){
					itemClickListener.onItemClick(holder.getAdapterPosition(), "");
				}
			}
		}
	}

}
