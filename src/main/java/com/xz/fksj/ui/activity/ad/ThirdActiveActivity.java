/*
 * Screen that asks ThirdActiveViewModel for a QR-code offer and shows it. initView sets the top
 * bar and title and fires requestThirdActive. The result arrives through the LiveData observed in
 * initLiveDataObserver, and onThirdActiveLoaded loads the QR code into two image views and an
 * image into the bottom view. initListener wires the back and save buttons; the save button draws
 * the card layout into a bitmap through buildCardBitmap before saving it.
 */
package com.xz.fksj.ui.activity.ad;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;

import com.xz.fksj.R;
import com.xz.fksj.bean.response.ThirdActiveBean;
import com.xz.fksj.utils.DensityUtilsKt;
import com.xz.fksj.utils.GlideUtilsKt;

import app.base.BaseActivity;
import app.viewmodel.request.ThirdActiveViewModel;
import com.blankj.utilcode.util.ImageUtils;
import com.kingja.loadsir.core.LoadService;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class ThirdActiveActivity extends BaseActivity {
    /**
     * The view model is fetched on the first getViewModel call, and the same instance is returned
     * after that.
     */
    public final Lazy viewModelLazy = LazyKt.lazy(() -> {
        return getActivityViewModel(ThirdActiveViewModel.class);
    });

    /**
     * Static bridge so SaveQrCodeClickListener can get the rendered card from outside the
     * activity.
     */
    public static final Bitmap captureCardBitmap(ThirdActiveActivity activity) {
        return activity.buildCardBitmap();
    }

    public static final void onThirdActiveLoaded(ThirdActiveActivity activity, ThirdActiveBean bean) {
        LoadService<Object> loadService = activity.getLoadService();
        // The load service may be absent, in which case only the images are loaded.
        if (loadService != null) {
            loadService.showSuccess();
        }
        ImageFilterView cardQrCodeView = (ImageFilterView) activity.findViewById(R.id.ic_card_qrcode);
        // The same QR code address goes into both the card view, which is what gets saved, and the
        // on-screen view.
        GlideUtilsKt.loadUrl(cardQrCodeView, activity, bean.getQrcode());
        ImageFilterView qrCodeView = (ImageFilterView) activity.findViewById(R.id.iv_qrcode);
        GlideUtilsKt.loadUrl(qrCodeView, activity, bean.getQrcode());
        ImageView bottomImageView = (ImageView) activity.findViewById(R.id.iv_image_bottom);
        GlideUtilsKt.loadUrl(bottomImageView, activity, bean.getImage());
    }

    // Renders the card layout centered on a light grey background
    public final Bitmap buildCardBitmap() {
        // Canvas size is 338 by 455 dp converted to pixels; if getDp(338) came to 1014 and the
        // card view were 900 pixels wide, the card would be drawn 57 pixels from the left edge.
        Bitmap bgBitmap = Bitmap.createBitmap(DensityUtilsKt.getDp(338), DensityUtilsKt.getDp(455), Bitmap.Config.ARGB_8888);
        Bitmap cardBitmap = ImageUtils.view2Bitmap((FrameLayout) findViewById(R.id.fl_card_layout));
        Canvas canvas = new Canvas(bgBitmap);
        canvas.drawColor(Color.parseColor("#f4f4f4"));
        Paint paint = new Paint();
        canvas.drawBitmap(bgBitmap, 0.0f, 0.0f, paint);
        // Offsets are half the size difference, so a card larger than the canvas gets a negative
        // offset and is cropped equally on both sides.
        canvas.drawBitmap(cardBitmap, (bgBitmap.getWidth() - cardBitmap.getWidth()) / 2.0f, (bgBitmap.getHeight() - cardBitmap.getHeight()) / 2.0f, paint);
        return bgBitmap;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    @Override
    public int getContentView() {
        return R.layout.activity_third_active;
    }

    public final ThirdActiveViewModel getViewModel() {
        return (ThirdActiveViewModel) this.viewModelLazy.getValue();
    }

    @Override
    public void initListener() {
        ImageView backView = (ImageView) findViewById(R.id.app_top_navigation_back_iv);
        // Both listeners use an 800 ms debounce window.
        backView.setOnClickListener(new BackClickListener(backView, 800L, this));
        TextView saveButton = (TextView) findViewById(R.id.third_active_btn);
        saveButton.setOnClickListener(new SaveQrCodeClickListener(saveButton, 800L, this));
    }

    @Override
    public void initLiveDataObserver() {
        // The activity is the lifecycle owner, so results that arrive after it is destroyed are
        // not delivered.
        getViewModel().getThirdActiveResult().observe(this, (thirdActiveBean) -> {
            onThirdActiveLoaded(this, thirdActiveBean);
        });
    }

    @Override
    public void initView() {
        setTopNavigationBackground(-1, R.drawable.ic_third_active_activity_1, 0);
        setTitle("支付宝领红包", 0, 14.0f);
        getViewModel().requestThirdActive();
    }
}
