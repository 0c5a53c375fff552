/*
 * Binds recharge-detail rows: a banner with rounded corners, an icon, a name, a description and up
 * to three tag labels. The number of tags picks which of the three tag views show. Each shown tag
 * is styled by setTagStyle, which maps its type to a text color and a background drawable. Every
 * tag view's visibility is set on each bind, so a recycled row never keeps tags from an earlier
 * row.
 */
package app.ui.recharge.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.xz.corelibrary.core.utils.ViewExtKt;
import com.xz.fksj.R;
import com.xz.fksj.bean.response.RespRechargeDetailBean;
import com.xz.fksj.utils.CornerTransform;
import com.xz.fksj.utils.DensityUtilsKt;
import com.xz.fksj.utils.GlideUtilsKt;

import app.base.BaseFooterAdapter;

import java.util.List;

/**
 * 充值详情适配器
 */
public final class RechargeDetailAdapter extends BaseFooterAdapter<RespRechargeDetailBean.ListBean> {
    /**
     * Used for the corner transform, the Glide loads and the tag background drawables.
     */
    public final Context context;

    public RechargeDetailAdapter(Context mContext,
                                 List<RespRechargeDetailBean.ListBean> list) {
        super(mContext, list, R.layout.item_recharge_detail);
        context = mContext;
    }

    @Override
    public void bindItem(RespRechargeDetailBean.ListBean data,
                         RecyclerView.ViewHolder holder) {
        final View itemView = holder.itemView;
        // A new 10 dp corner transform is built on every bind and configured with setExceptCorner
        // before Glide receives it as the banner's only transformation.
        CornerTransform cornerTransform = new CornerTransform(context, DensityUtilsKt.getDp(10));
        cornerTransform.setExceptCorner(false, false, true, true);
        ImageFilterView item_game_icon = itemView.findViewById(R.id.item_game_icon);
        GlideUtilsKt.loadUrl(item_game_icon, context,
                data.getAppBanner(),
                new RequestOptions().transform(new MultiTransformation<>(cornerTransform)));
        ImageFilterView item_game_logo = itemView.findViewById(R.id.item_game_logo);
        // The icon loads without extra request options, unlike the banner.
        GlideUtilsKt.loadUrl(item_game_logo, context, data.getAppIcon());
        ((TextView) itemView.findViewById(R.id.item_game_name)).setText(data.getAppName());
        ((TextView) itemView.findViewById(R.id.item_game_des)).setText(data.getAppDesc());
        // getTags() must not return null here, since its size is read directly.
        final int tagSize = data.getTags().size();
        if (tagSize == 0) {
            ViewExtKt.gone((TextView) itemView.findViewById(R.id.item_tag_tv_4));
            ViewExtKt.gone((TextView) itemView.findViewById(R.id.item_tag_tv_5));
            ViewExtKt.gone((TextView) itemView.findViewById(R.id.item_tag_tv_6));
        } else if (tagSize == 1) {
            ViewExtKt.visible((TextView) itemView.findViewById(R.id.item_tag_tv_4));
            ViewExtKt.gone((TextView) itemView.findViewById(R.id.item_tag_tv_5));
            ViewExtKt.gone((TextView) itemView.findViewById(R.id.item_tag_tv_6));
            setTagStyle((TextView) itemView.findViewById(R.id.item_tag_tv_4), data.getTags().get(0));
        } else if (tagSize == 2) {
            ViewExtKt.visible((TextView) itemView.findViewById(R.id.item_tag_tv_4));
            ViewExtKt.visible((TextView) itemView.findViewById(R.id.item_tag_tv_5));
            ViewExtKt.gone((TextView) itemView.findViewById(R.id.item_tag_tv_6));
            setTagStyle((TextView) itemView.findViewById(R.id.item_tag_tv_4), data.getTags().get(0));
            setTagStyle((TextView) itemView.findViewById(R.id.item_tag_tv_5), data.getTags().get(1));
        } else {
            ViewExtKt.visible((TextView) itemView.findViewById(R.id.item_tag_tv_4));
            ViewExtKt.visible((TextView) itemView.findViewById(R.id.item_tag_tv_5));
            ViewExtKt.visible((TextView) itemView.findViewById(R.id.item_tag_tv_6));
            setTagStyle((TextView) itemView.findViewById(R.id.item_tag_tv_4), data.getTags().get(0));
            setTagStyle((TextView) itemView.findViewById(R.id.item_tag_tv_5), data.getTags().get(1));
            setTagStyle((TextView) itemView.findViewById(R.id.item_tag_tv_6), data.getTags().get(2));
        }

    }

    /**
     * 按标签类型设置文字颜色和背景
     */
    public final void setTagStyle(TextView item, RespRechargeDetailBean.ListBean.Tag tag) {
        // The text is set for every type; the switch only picks the color and background.
        item.setText(tag.getTag());
        switch (tag.getType()) {
            case 1:
                item.setTextColor(Color.parseColor("#FFFFFF"));
                item.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_task_list_adapter_3));
                break;
            case 2:
                item.setTextColor(Color.parseColor("#DC50FF"));
                item.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_task_list_adapter_4));
                break;
            case 6:
                item.setTextColor(Color.parseColor("#FF9300"));
                item.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_task_list_adapter_5));
                break;
            case 8:
                item.setTextColor(Color.parseColor("#4ECD4A"));
                item.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_task_list_adapter_6));
                break;
            case 9:
                item.setTextColor(Color.parseColor("#FF4A58"));
                item.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_recharge_detail_adapter_1));
                break;
            // Every type other than 1, 2, 6, 8 and 9, for example 0 or 3, gets this default style.
            default:
                item.setTextColor(Color.parseColor("#09AEFF"));
                item.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_task_list_adapter_7));
                break;
        }
    }
}
