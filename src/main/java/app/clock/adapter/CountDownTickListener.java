/*
 * Receives tick callbacks from a countdown on a list row and writes the remaining time, or an
 * expiry message, into that row's countdown text view. Each callback first runs the interface's
 * default implementation, then looks the view up again inside the stored row.
 */
package app.clock.adapter;

import android.annotation.SuppressLint;
import android.view.View;

import com.xz.fksj.R;
import com.xz.fksj.utils.TimeBean;
import com.xz.fksj.utils.TimeUtils;
import com.xz.fksj.utils.callback.ITimeTickListener;
import com.xz.fksj.widget.CountDownTextView;

public final class CountDownTickListener implements ITimeTickListener {
    private final View itemView;

    public CountDownTickListener(View itemView) {
        this.itemView = itemView;
    }

    @Override
    public void isFinishTask() {
        ITimeTickListener.DefaultImpls.isFinishTask(this);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void timeOnTick(long second) {
        ITimeTickListener.DefaultImpls.timeOnTick(this, second);
        // Splits the remaining seconds into hour, minute and second parts, which the next lines
        // join with colons and a fixed suffix.
        TimeBean timeBean = TimeUtils.INSTANCE.formatTime(second);
        CountDownTextView countDownView = (CountDownTextView) itemView.findViewById(R.id.item_tv_count_down);
        // The lookup returns null if the row has no such view, and the update is then skipped.
        if (countDownView != null) {
            countDownView.setText(timeBean.getHours() + ":" + timeBean.getMinute() + ":" + timeBean.getSecond() + ":后到期");
        }
    }

    @Override
    public void isOverTime() {
        ITimeTickListener.DefaultImpls.isOverTime(this);
        CountDownTextView countDownView = (CountDownTextView) itemView.findViewById(R.id.item_tv_count_down);
        if (countDownView != null) {
            countDownView.setText("卡券已过期");
        }
    }
}
