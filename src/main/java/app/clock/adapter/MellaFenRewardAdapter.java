/*
 * Binds reward records to list rows, setting the name, the number-styled value and a look that
 * depends on the type. Types 1, 2 or 3, 4 and 5 each get their own background, one accent colour
 * shared by the three text views, and their own left-side image. Types 2 and 3 share one look.
 */
package app.clock.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xz.corelibrary.core.utils.ViewExtKt;
import com.xz.fksj.R;
import com.xz.fksj.bean.response.Record;
import com.xz.fksj.utils.TextStyleExtKt;

import app.base.BaseFooterAdapter;

import java.util.List;

public final class MellaFenRewardAdapter extends BaseFooterAdapter<Record> {
    public MellaFenRewardAdapter(Context context, List<Record> list) {
        super(context, list, R.layout.item_mella_fen_reward);
    }

    @Override
    public void bindItem(Record itemData, RecyclerView.ViewHolder holder) {
        View itemView = holder.itemView;
        ((TextView) itemView.findViewById(R.id.item_tv_des)).setText(itemData.getRewardName());
        // The reward value goes through the shared number styling helper rather than a plain
        // setText.
        TextStyleExtKt.loadNumberStyle((TextView) itemView.findViewById(R.id.item_tv_reward), itemData.getRewardValue());
        // The left text view is shown for every type except 5, whatever the styling branch below
        // does.
        ViewExtKt.visibleOrGone((TextView) itemView.findViewById(R.id.item_tv_left), itemData.getRewardType() != 5);
        // A type outside 1 to 5 matches no branch, so a recycled row keeps the background, colours
        // and image of the record it showed before.
        int rewardType = itemData.getRewardType();
        if (rewardType == 1) {
            // The colour is set on each text view separately, so changing a type's colour means
            // editing all three calls in its branch.
            itemView.setBackgroundResource(R.drawable.ic_mella_fen_reward_adapter_1);
            ((TextView) itemView.findViewById(R.id.item_tv_des)).setTextColor(Color.parseColor("#7F72FF"));
            ((TextView) itemView.findViewById(R.id.item_tv_left)).setTextColor(Color.parseColor("#7F72FF"));
            ((TextView) itemView.findViewById(R.id.item_tv_reward)).setTextColor(Color.parseColor("#7F72FF"));
            ((ImageView) itemView.findViewById(R.id.item_iv_Left)).setImageResource(R.drawable.ic_mella_fen_reward_adapter_7);
        } else if (rewardType == 2 || rewardType == 3) {
            // Types 2 and 3 are one case here, the same grouping MellaFenReceiveAdapter uses.
            itemView.setBackgroundResource(R.drawable.ic_mella_fen_reward_adapter_2);
            ((TextView) itemView.findViewById(R.id.item_tv_des)).setTextColor(Color.parseColor("#FF4664"));
            ((TextView) itemView.findViewById(R.id.item_tv_left)).setTextColor(Color.parseColor("#FF4664"));
            ((TextView) itemView.findViewById(R.id.item_tv_reward)).setTextColor(Color.parseColor("#FF4664"));
            ((ImageView) itemView.findViewById(R.id.item_iv_Left)).setImageResource(R.drawable.ic_mella_fen_reward_adapter_8);
        } else if (rewardType == 4) {
            itemView.setBackgroundResource(R.drawable.ic_mella_fen_reward_adapter_3);
            ((TextView) itemView.findViewById(R.id.item_tv_des)).setTextColor(Color.parseColor("#009CFF"));
            ((TextView) itemView.findViewById(R.id.item_tv_left)).setTextColor(Color.parseColor("#009CFF"));
            ((TextView) itemView.findViewById(R.id.item_tv_reward)).setTextColor(Color.parseColor("#009CFF"));
            ((ImageView) itemView.findViewById(R.id.item_iv_Left)).setImageResource(R.drawable.ic_mella_fen_reward_adapter_6);
        } else if (rewardType == 5) {
            itemView.setBackgroundResource(R.drawable.ic_mella_fen_reward_adapter_4);
            ((TextView) itemView.findViewById(R.id.item_tv_des)).setTextColor(Color.parseColor("#FF7800"));
            ((TextView) itemView.findViewById(R.id.item_tv_left)).setTextColor(Color.parseColor("#FF7800"));
            ((TextView) itemView.findViewById(R.id.item_tv_reward)).setTextColor(Color.parseColor("#FF7800"));
            ((ImageView) itemView.findViewById(R.id.item_iv_Left)).setImageResource(R.drawable.ic_mella_fen_reward_adapter_5);
        }
    }
}
