/*
 * Reacts to the ticks and the end of one day-task item's countdown. Each tick writes the remaining
 * whole seconds into the item's wait view. When time runs out, it sets the shared isOver flag to
 * true, cancels the wait view's timer, hides that view and shows the button group. The flag is the
 * same Ref.BooleanRef that the adapter hands to the TaskClickListener built in the same bind, so
 * taps after the end reach the callback.
 */
package app.task.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.xz.corelibrary.core.utils.ViewExtKt;
import com.xz.fksj.R;
import com.xz.fksj.utils.callback.ITimeTickListener;
import com.xz.fksj.widget.CountDownTextView;

import kotlin.jvm.internal.Ref;

/**
 * 等待倒计时：显示剩余秒数，结束后显示按钮并允许点击
 */
final class CountdownListener implements ITimeTickListener {

    private final View itemView;

    /**
     * Written here and read by the TaskClickListener created in the same bind, which decides
     * between the callback and the toast.
     */
    private final Ref.BooleanRef isOver;

    CountdownListener(View itemView, Ref.BooleanRef isOver) {
        this.itemView = itemView;
        this.isOver = isOver;
    }

    @Override
    public void timeOnTick(long millisUntilFinished) {
        ITimeTickListener.DefaultImpls.timeOnTick(this, millisUntilFinished);
        TextView textView = ((CountDownTextView) itemView.findViewById(R.id.item_time_wait));
        if (textView != null) {
            // millisUntilFinished is divided with integer division, so 4500 shows 4 and 999 shows 0.
            textView.setText("稍等" + (millisUntilFinished / 1000) + "秒");
        }
    }

    @Override
    public void isFinishTask() {
        ITimeTickListener.DefaultImpls.isFinishTask(this);
    }

    @Override
    public void isOverTime() {
        ITimeTickListener.DefaultImpls.isOverTime(this);
        isOver.element = true;

        CountDownTextView countDownTv = (CountDownTextView) itemView.findViewById(R.id.item_time_wait);
        if (countDownTv != null) {
            countDownTv.cancelTimer();
        }

        CountDownTextView timeWaitTv = (CountDownTextView) itemView.findViewById(R.id.item_time_wait);
        if (timeWaitTv != null) {
            ViewExtKt.gone(timeWaitTv);
        }

        Group group = (Group) itemView.findViewById(R.id.item_day_task_btn_group);
        if (group != null) {
            ViewExtKt.visible(group);
        }
    }
}
