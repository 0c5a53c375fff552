/*
 * Throttled click handler for the task text of a status-5 yellow row. When the tap comes more than
 * delayMillis after the last recorded click, or the view is Checkable, it records the time and
 * starts InviteBoxRecordActivity.
 */
package app.invite.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;
import com.xz.fksj.ui.activity.invite.InviteBoxRecordActivity;

public final class TaskRecordClickListener implements View.OnClickListener {

	public final View view;
	public final long delayMillis;
	public final InviteBoxAdapter adapter;

	public TaskRecordClickListener(View view, long delayMillis, InviteBoxAdapter adapter) {
		this.view = view;
		this.delayMillis = delayMillis;
		this.adapter = adapter;
	}


	@Override
	public final void onClick(View view) {
		long currentMillis = System.currentTimeMillis();
		if (currentMillis - OnSingleClickListenerKt.getLastClickTime(this.view) > this.delayMillis || this.view instanceof Checkable) {
			OnSingleClickListenerKt.setLastClickTime(this.view, currentMillis);
			TextView half = (TextView) this.view;
			// The adapter's context serves both as the Intent's source context and as the caller
			// of startActivity.
			InviteBoxAdapter.getContext(this.adapter).startActivity(new Intent(InviteBoxAdapter.getContext(this.adapter), InviteBoxRecordActivity.class));
		}
	}

}
