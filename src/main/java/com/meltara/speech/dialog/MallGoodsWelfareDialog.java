/*
 * Presents a goods offer with a price, a sales line, up to two reward rows and an action button,
 * all filled from an AdvertGoodsInfo in the constructor. Reward 0 fills the "tlj" row and reward 1
 * fills the coupon row. Any further rewards are ignored. A row with no matching reward keeps its
 * layout text. The button show type selects a button or gesture animation, and the close control
 * starts a countdown from the goods' close-show time. No click listeners are attached here; the
 * close and action views are exposed as public fields. onCreate raises the window's background dim
 * to 0.8.
 */
package com.meltara.speech.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.AdvertGoodsInfo;
import com.lansalix.ad.ui.custom.CountDownCloseImg;

import lib.speech.core.anim.ButtonAnimator;
import lib.speech.core.util.ImageLoader;

import java.util.List;

public class MallGoodsWelfareDialog extends BaseDialog {

    public final CountDownCloseImg closeBtn;
    public final TextView actionBtn;

    public MallGoodsWelfareDialog(@NonNull Context context, AdvertGoodsInfo goodsInfo) {
        super(context, R.style.xlx_voice_dialog);

        // The back key and outside taps are both disabled, so the dialog closes only through its
        // own controls.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        View view = LayoutInflater.from(context).inflate(R.layout.xlx_voice_dialog_mall_goods_welfare, null);
        setContentView(view);

        closeBtn = findViewById(R.id.xlx_voice_iv_close);
        actionBtn = findViewById(R.id.xlx_voice_tv_action);

        ImageView ivImg = findViewById(R.id.xlx_voice_iv_goods_logo);
        TextView tvGoodsName = findViewById(R.id.xlx_voice_tv_goods_name);
        TextView tvGoodsPrice = findViewById(R.id.xlx_voice_tv_goods_price);
        TextView tvPrice = findViewById(R.id.xlx_voice_tv_welfare_price);
        TextView tvSales = findViewById(R.id.xlx_voice_tv_sales);

        TextView tvTljPrice = findViewById(R.id.xlx_voice_tv_tlj_amount);
        TextView tvTljSubTitle = findViewById(R.id.xlx_voice_tv_tlj);
        TextView tvTljTip = findViewById(R.id.xlx_voice_tv_tlj_rule);

        TextView tvCouponPrice = findViewById(R.id.xlx_voice_tv_coupon_amount);
        TextView tvCouponSubTitle = findViewById(R.id.xlx_voice_tv_coupon);
        TextView tvCouponTip = findViewById(R.id.xlx_voice_tv_coupon_rule);

        ImageLoader.load(context, goodsInfo.getGoodPic(), ivImg);
        ImageView ivGesture = findViewById(R.id.xlx_voice_iv_gesture);

        tvGoodsName.setText(goodsInfo.getGoodsName());
        // The prices go through String.format with %s. For example, an original price of 59.9 is
        // shown as "现价 59.9元" and a real price of 19.9 as "¥19.9".
        tvGoodsPrice.setText(String.format("现价 %s元", goodsInfo.getOriginalPrice()));
        tvPrice.setText(String.format("¥%s", goodsInfo.getRealPrice()));
        tvSales.setText(goodsInfo.getSubtitle());
        actionBtn.setText(goodsInfo.getReceiveButton());

        // The list must be non-null. An empty list skips both blocks below, and a one-item list
        // fills only the tlj row.
        List<AdvertGoodsInfo.RewardListDTO> rewardList = goodsInfo.getRewardList();
        if (rewardList.size() > 0) {
            AdvertGoodsInfo.RewardListDTO tljReward = rewardList.get(0);
            tvTljSubTitle.setText(formatReward(tljReward.getRewardTypeName(), tljReward.getRewardTypeRemarks()));
            tvTljTip.setText(tljReward.getTip());
            // formatPrice prefixes a smaller ¥ sign to the String.valueOf form of the money value.
            tvTljPrice.setText(formatPrice(String.valueOf(tljReward.getMoney())));
        }
        if (rewardList.size() > 1) {
            AdvertGoodsInfo.RewardListDTO couponReward = rewardList.get(1);
            tvCouponSubTitle.setText(formatReward(couponReward.getRewardTypeName(), couponReward.getRewardTypeRemarks()));
            tvCouponTip.setText(couponReward.getTip());
            tvCouponPrice.setText(formatPrice(String.valueOf(couponReward.getMoney())));
        }

        // Type 1 animates the action button. Type 2 makes the gesture view
        // visible first. Any other value leaves it as laid out.
        if (goodsInfo.getButtonShowType() == 1) {
            ButtonAnimator.animateButton(actionBtn);
        } else if (goodsInfo.getButtonShowType() == 2) {
            ivGesture.setVisibility(View.VISIBLE);
            ButtonAnimator.animateGesture(ivGesture);
        }
        // The countdown is started from the constructor, so it begins before show() is called. The
        // remaining arguments are passed straight to CountDownCloseImg.
        closeBtn.startCountDown(goodsInfo.getCloseShowTime(), true,false, "S");
    }

    /**
     * Builds "¥" followed by s, with only the ¥ sized to the xlx_voice_dp_13 dimension. For
     * example, "20" becomes "¥20" with the span covering index 0 to 1, and "20" keeps the
     * TextView's own size.
     */
    public final CharSequence formatPrice(String s) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString priceTag = new SpannableString("¥");
        // SPAN_INCLUSIVE_EXCLUSIVE does not extend the span over text appended after its end, so
        // the appended price does not take the small size.
        priceTag.setSpan(new AbsoluteSizeSpan(getContext().getResources().getDimensionPixelSize(R.dimen.xlx_voice_dp_13)),
                0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append(priceTag);
        builder.append(s);
        return builder;
    }

    /**
     * Returns the subtitle followed directly by the tip, with no separator, and sizes only the tip
     * to xlx_voice_dp_11. For subtitle "A" and tip "BC" the result is "ABC" with the span on "BC".
     * A null or empty tip returns the subtitle alone. subtitle itself must be non-null for the
     * builder.
     */
    public final CharSequence formatReward(String subtitle, String tip) {
        SpannableStringBuilder subtitleBuilder = new SpannableStringBuilder(subtitle);
        if (!TextUtils.isEmpty(tip)) {
            SpannableString tipSpan = new SpannableString(tip);
            tipSpan.setSpan(new AbsoluteSizeSpan(getContext().getResources().getDimensionPixelSize(R.dimen.xlx_voice_dp_11)),
                    0, tip.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            subtitleBuilder.append(tipSpan);
        }
        return subtitleBuilder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getWindow() is available once super.onCreate has run. The edited attributes only take
        // effect when they are written back with setAttributes.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // dimAmount runs from 0 (no dimming) to 1 (fully dark), so 0.8 darkens the content behind
        // the dialog strongly.
        lp.dimAmount = 0.8f;
        getWindow().setAttributes(lp);
    }
}
