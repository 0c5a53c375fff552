// Stand-in for the Pangle DP content SDK's news widget: the feed's news titles with their source; a tap
// opens or closes an article's text in place.
package dpsdk.internal.shared.core.impl.widget;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class StandInNewsFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(inflater.getContext());
        scroll.setBackgroundColor(Color.WHITE);
        LinearLayout list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                inflater.getContext().getResources().getDisplayMetrics());
        list.setPadding(pad, pad, pad, pad);
        // The items come from the bundled raw file and form one list with no channel tabs, unlike
        // the SDK's news tabs widget, which loads its channels from its server.
        for (StandInFeed.Item item : StandInFeed.news(inflater.getContext())) {
            TextView title = new TextView(inflater.getContext());
            title.setTextColor(Color.BLACK);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            title.setText(item.title + "\n" + item.by);
            title.setPadding(0, pad, 0, pad / 2);
            final TextView body = new TextView(inflater.getContext());
            body.setTextColor(Color.DKGRAY);
            body.setText(item.body);
            body.setVisibility(View.GONE);
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    body.setVisibility(body.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            });
            list.addView(title);
            list.addView(body);
        }
        scroll.addView(list);
        return scroll;
    }
}
