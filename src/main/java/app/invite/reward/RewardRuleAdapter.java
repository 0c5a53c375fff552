/*
 * Binds each reward rule into one list row as a single numbered line, with the title and
 * description joined by a full-width colon and styled through the string helpers.
 */
package app.invite.reward;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.fksj.R;
import com.xz.fksj.bean.response.GetTaskRewardDispatchResponseBean;
import com.xz.fksj.utils.StringExtKt;

import app.base.BaseFooterAdapter;

import java.util.List;

public final class RewardRuleAdapter extends BaseFooterAdapter<GetTaskRewardDispatchResponseBean.RewardRule> {
  /**
   * Kept so bindItem can resolve the highlight colour from resources.
   */
  public final Context context;

  public RewardRuleAdapter(Context context, List<GetTaskRewardDispatchResponseBean.RewardRule> mList) {
    super(context, mList, R.layout.item_reward_rule, false, 8, null);
    this.context = context;
  }

  @Override
  public void bindItem(GetTaskRewardDispatchResponseBean.RewardRule itemData, final RecyclerView.ViewHolder holder) {
    // Numbering is 1-based from the holder's adapter position, so position 0 shows as "1.".
    final var sb = new StringBuilder((holder.getAdapterPosition() + 1) + ".");
    // Builds "n.title：desc". The bold call below rebuilds the same "n.title：" prefix, so the two
    // must change together or the bold text no longer matches this string's start.
    final String lastSpan = sb.append(itemData.getTitle()).append("：").append(itemData.getDesc()).toString();
    // Numbered title prefix in bold, highlighted part of the description in colour
    ((TextView) holder.itemView.findViewById(R.id.item_content_tv))
        .setText(StringExtKt.highLight(
            StringExtKt.boldFont(lastSpan,(holder.getAdapterPosition() + 1) + "." + itemData.getTitle() + "：")
            ,itemData.getDescHighlight(),context.getResources().getColor(R.color.color_invite_double_direct_way_dialog_1)
        ));
  }
}
