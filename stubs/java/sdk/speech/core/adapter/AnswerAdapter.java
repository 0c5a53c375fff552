// Stand-in for a part of the voice-ad SDK (sdk.speech.core.adapter.AnswerAdapter; not published): the answers of the ad's
// question, one a line and all as wide as the widest; a wrong pick shows the fail tip, a right one is passed on.
package sdk.speech.core.adapter;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meltara.speech.dialog.QuestionFailDialog;
import com.meltara.speech.voicereadsdk.bean.resp.AdvertQaAnswer;
import com.meltara.speech.voicereadsdk.bean.resp.AdvertQaFailTip;

import java.util.List;

public class AnswerAdapter extends RecyclerView.Adapter<AnswerAdapter.Holder> {
    public interface AnswerListener {
        void onRightAnswer(AdvertQaAnswer answer);
    }

    public final Activity activity;
    public final List<AdvertQaAnswer> answers;
    public final AdvertQaFailTip failTip;
    public final int textWidth;
    public AnswerListener listener;
    /** Once the right answer is picked the answers take no more clicks. */
    public boolean answered;

    public AnswerAdapter(Activity activity, List<AdvertQaAnswer> answers, AdvertQaFailTip failTip, int textWidth) {
        this.activity = activity;
        this.answers = answers;
        this.failTip = failTip;
        this.textWidth = textWidth;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        text.setMinWidth(textWidth);
        return new Holder(text);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        AdvertQaAnswer answer = answers.get(position);
        holder.text.setText(answer.getAnswer());
        holder.text.setOnClickListener(v -> {
            if (answered) return;
            if (answer.isRight()) {
                answered = true;
                v.setSelected(true);
                if (listener != null) listener.onRightAnswer(answer);
            } else if (!activity.isFinishing()) {
                new QuestionFailDialog(activity, failTip).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return answers.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView text;

        public Holder(@NonNull TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}
