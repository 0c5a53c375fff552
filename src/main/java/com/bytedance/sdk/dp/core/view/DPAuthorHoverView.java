/*
 * Title bar for the author page. It inflates a layout with a name, a works count and close, menu
 * and follow buttons, and passes each button click to an optional HoverListener. bindAuthor styles
 * the follow button from the author's follow state. The two visibility setters keep the works
 * count from showing while the title row is hidden.
 */
package com.bytedance.sdk.dp.core.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.R;

import dpsdk.internal.shared.core.impl.utils.DrawDataUtils;
import dpsdk.internal.shared.core.impl.model.UserItem;

public class DPAuthorHoverView extends LinearLayout {

    /**
     * Read when each click happens, so a listener set or replaced after construction takes effect
     * at once; while it is null, clicks do nothing.
     */
    public HoverListener listener;

    public RelativeLayout layoutRoot;
    public ImageView closeButton, menuButton;
    public TextView nameView, followButton, worksView;

    public DPAuthorHoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void setWorksCount(int worksCount) {
        Resources res = getResources();
        // The count is passed as a string argument into the format resource, so 12 fills the
        // placeholder with "12".
        worksView.setText(res.getString(R.string.ttdp_author_works_count, String.valueOf(worksCount)));
    }

    public final void initView(Context context) {
        setOrientation(VERTICAL);
        setClickable(true);
        setFocusable(true);
        inflate(context, R.layout.ttdp_view_author_hover, this);
        layoutRoot = findViewById(R.id.ttdp_author2_hover_layout);
        closeButton = findViewById(R.id.ttdp_author2_hover_close);
        menuButton = findViewById(R.id.ttdp_author2_hover_menu);
        nameView = findViewById(R.id.ttdp_author2_hover_name);
        followButton = findViewById(R.id.ttdp_author2_hover_follow);
        worksView = findViewById(R.id.ttdp_author2_hover_works);

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCloseClick(v);
                }
            }
        });

        menuButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMenuClick(v);
                }
            }
        });
        followButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFollowClick(v);
                }
            }
        });

    }

    /**
     * A null author leaves the previous name and button state untouched.
     */
    public void bindAuthor(UserItem author) {
        if (author == null) {
            return;
        }

        nameView.setText(author.getName());
        boolean follow = DrawDataUtils.isFollowed(author);

        followButton.setBackgroundResource(follow ? R.drawable.ttdp_shape_author2_follow_yes : R.drawable.ttdp_shape_author2_follow);
        followButton.setText(follow ? "已关注" : "+关注");
        followButton.setTextColor(follow ? getResources().getColor(R.color.ttdp_white_e6) : Color.WHITE);
        // A followed author gets the followed background, text and colour, but the button is also
        // set to GONE, so those styles are only seen if the button is shown again later.
        followButton.setVisibility(follow ? GONE : VISIBLE);
    }

    /**
     * Hiding the title also hides the works count. Showing the title leaves the works count as it
     * was.
     */
    public void setTitleVisible(boolean visible) {
        layoutRoot.setVisibility(visible ? VISIBLE : GONE);
        if (!visible) {
            worksView.setVisibility(GONE);
        }
    }

    /**
     * Showing the works count forces the title row visible, so the count is never displayed
     * without it. Hiding the count leaves the title as it is.
     */
    public void setWorksVisible(boolean visible) {
        worksView.setVisibility(visible ? VISIBLE : GONE);
        if (visible) {
            layoutRoot.setVisibility(VISIBLE);
        }
    }

    /**
     * Returns the measured height of the title row, which is 0 until it has been laid out or while
     * it is GONE.
     */
    public int getTitleHeight() {
        return layoutRoot.getHeight();
    }

    public void setListener(HoverListener listener) {
        this.listener = listener;
    }

    public interface HoverListener {

        void onCloseClick(View v);

        void onMenuClick(View v);

        void onFollowClick(View v);
    }
}
