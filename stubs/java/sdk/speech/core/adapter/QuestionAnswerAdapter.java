// Stand-in for a part of the voice-ad SDK (sdk.speech.core.adapter.QuestionAnswerAdapter; not published): the answers of
// the ad's question shown in a row, the right one marked.
package sdk.speech.core.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meltara.speech.voicereadsdk.bean.resp.AdvertQaAnswer;

import java.util.List;

public class QuestionAnswerAdapter extends RecyclerView.Adapter<QuestionAnswerAdapter.Holder> {
    public final List<AdvertQaAnswer> answers;

    public QuestionAnswerAdapter(List<AdvertQaAnswer> answers) {
        this.answers = answers;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(new TextView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        AdvertQaAnswer answer = answers.get(position);
        holder.text.setText(answer.getAnswer());
        holder.text.setSelected(answer.isRight());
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
