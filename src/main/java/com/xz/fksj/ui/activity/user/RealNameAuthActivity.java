/*
 * Shows the real-name verification screen and drives it from view-model LiveData. initView
 * requests account data, and when it arrives handleAccountInfo inflates one of two ViewStubs,
 * fills it, sets realNameVerified and only then calls bindActionListeners, which reads that flag
 * to pick the handlers to attach. On the unverified form, SubmitClickListener sends the entered
 * name and ID number with the launch source to requestBindIdentity; a result posts a
 * bind_identity_success event and closes the screen, while error codes 1013 to 1015 go to
 * FaceVerifyExplainActivity. A change_identity_success event refreshes the verified layout in
 * place.
 */
package com.xz.fksj.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.xz.corelibrary.core.net.ErrorDataBean;
import com.xz.corelibrary.core.utils.ViewExtKt;
import com.xz.fksj.R;
import com.xz.fksj.bean.response.AccountAndSecurityBean;
import com.xz.fksj.bean.response.ChangeIdentityResponseBean;
import com.xz.fksj.bean.response.RewardToResponseBean;
import com.xz.fksj.ui.activity.face.FaceVerifyExplainActivity;
import com.xz.fksj.utils.MyUtilsKt;
import com.xz.fksj.utils.StringExtKt;
import com.xz.fksj.widget.CircleImageView;

import com.kingja.loadsir.core.LoadService;
import app.base.BaseActivity;
import app.reward.dialog.TipsDialog;
import app.viewmodel.request.RealNameAuthViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The static helpers take the activity as an explicit argument, so the LiveData lambdas and the
 * click listeners in this package call them to reach its views, view model and source.
 */
public final class RealNameAuthActivity extends BaseActivity {
    public static final Companion Companion = new Companion();
    /** The same companion under the name Kotlin callers use: RealNameAuthActivity.launcher.start(ctx, source). */
    public static final Companion launcher = Companion;
    /**
     * False until handleAccountInfo runs; bindActionListeners is called only from there, after
     * this is set, so the flag always matches the stub that was inflated.
     */
    public boolean realNameVerified;
    /**
     * The view model is obtained through getActivityViewModel on the first getViewModel call and
     * the same instance is returned afterwards.
     */
    public final Lazy viewModel$delegate = LazyKt.lazy(() -> getActivityViewModel(RealNameAuthViewModel.class));
    /**
     * Read once from the "source" intent extra written by Companion.start; when the extra is
     * absent the value is 0.
     */
    public final Lazy source$delegate = LazyKt.lazy(() -> getIntent().getIntExtra("source", 0));

    public static final void start(Context context, int source) {
        Companion.start(context, source);
    }

    /**
     * Gives SubmitClickListener the launch source to pass along with the bind request.
     */
    public static final int sourceOf(RealNameAuthActivity activity) {
        return activity.getSource();
    }

    public static final RealNameAuthViewModel viewModelOf(RealNameAuthActivity activity) {
        return activity.getViewModel();
    }

    /**
     * Any status other than 1 leaves realNameVerified false and takes the form branch. Both
     * branches must finish inflating before bindActionListeners at the end looks up views inside
     * the inflated layout.
     */
    public static final void handleAccountInfo(RealNameAuthActivity activity, AccountAndSecurityBean bean) {
        int realNameStatus = bean.getRealNameStatus();
        int platformType = 0;
        activity.realNameVerified = realNameStatus == 1;
        if (bean.getRealNameStatus() == 1) {
            ((ViewStub) activity.findViewById(R.id.activity_real_name_auth_auth_view_stub)).inflate();
            Glide.with(activity).load(bean.getAvatar())
                    .into((CircleImageView) activity.findViewById(R.id.activity_real_name_auth_success_header_iv));
            ((TextView) activity.findViewById(R.id.activity_real_name_auth_success_name_tv)).setText(bean.getRealName());
            ((TextView) activity.findViewById(R.id.activity_real_name_auth_success_identity_number_tv))
                    .setText(bean.getIdCardNumber());
        } else {
            ((ViewStub) activity.findViewById(R.id.activity_real_name_auth_no_auth_view_stub)).inflate();
            TextView tipsView = (TextView) activity.findViewById(R.id.activity_real_name_auth_no_auth_tips_tv);
            String tipsText = activity.getString(R.string.activity_real_name_auth_no_auth_tips_text);
            // The tips text is passed through StringExtKt.highLight with the agreement string and
            // a color, and the returned SpannableString is what the links are added to.
            SpannableString tipsSpannable = StringExtKt.highLight(tipsText, activity.getString(R.string.user_privacy_agreement),
                    tipsView.getResources().getColor(R.color.color_card_list_adapter_2));
            String privacyText = activity.getString(R.string.user_privacy_agreement);
            // The pattern is built from the agreement string after
            // StringExtKt.transformSpecialChar, and each match found in the spannable gets its own
            // ClickableSpan, so a phrase that occurs twice gives two links.
            Matcher matcher = Pattern.compile(StringExtKt.transformSpecialChar(privacyText)).matcher(tipsSpannable);
            while (matcher.find()) {
                // SPAN_EXCLUSIVE_EXCLUSIVE makes the link cover exactly the matched characters.
                tipsSpannable.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // A tap on the linked phrase opens the same privacy page as the show-more
                        // handlers on the verified layout.
                        MyUtilsKt.openUserPrivacy(activity);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Drawing the link without an underline; StringExtKt.underline is applied
                        // to the agreement phrase afterwards when the text is set.
                        ds.setUnderlineText(false);
                    }
                }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tipsView.setText(StringExtKt.underline(tipsSpannable, activity.getString(R.string.user_privacy_agreement)));
            // LinkMovementMethod routes touches to ClickableSpans; without it the spans would draw
            // but never receive taps.
            tipsView.setMovementMethod(LinkMovementMethod.getInstance());
            // A highlight color of 0 is fully transparent, so a tapped link shows no colored
            // background.
            tipsView.setHighlightColor(0);

            // The first bound platform that is already authenticated decides the form shown
            String nickname = "";
            // Stops at the first entry whose isAuthed() is 1. For entries [type 2 not authed, type
            // 3 authed, type 1 authed] the result is type 3 with that entry's nickname; an empty
            // list, or one with nothing authed, leaves type 0 and an empty nickname.
            for (int index = 0; index < bean.getRewardToList().size(); index++) {
                RewardToResponseBean reward = bean.getRewardToList().get(index);
                if (reward.isAuthed() == 1) {
                    platformType = reward.getType();
                    nickname = reward.getNickname();
                    break;
                }
            }

            // Types 1, 2 and 3 each show the bind-platform row with its own title string and their
            // own labels and hints; any other value, including the 0 left when nothing matched,
            // hides the row and title and uses general labels.
            switch (platformType) {
                case 1: {
                    LinearLayout layout = (LinearLayout) activity.findViewById(R.id.activity_real_name_auth_no_auth_bind_platform_layout);
                    ViewExtKt.visible(layout);
                    TextView titleView = (TextView) activity.findViewById(R.id.activity_real_name_auth_no_auth_bind_platform_title_tv);
                    ViewExtKt.visible(titleView);
                    ((TextView) activity.findViewById(R.id.activity_real_name_auth_no_auth_bind_platform_title_tv))
                            .setText(activity.getString(R.string.real_name_bind_platform_title));
                    // The avatar comes from the account bean while the nickname comes from the
                    // matched reward entry.
                    Glide.with(activity).load(bean.getAvatar())
                            .into((CircleImageView) activity.findViewById(R.id.activity_real_name_auth_no_auth_bind_platform_header_iv));
                    ((TextView) activity.findViewById(R.id.activity_real_name_auth_no_auth_bind_platform_nick_name_tv))
                            .setText(nickname);
                    ((TextView) activity.findViewById(R.id.activity_real_name_auth_no_auth_platform_name_tips_tv))
                            .setText("\u652f\u4ed8\u5b9d\u7684\u771f\u5b9e\u59d3\u540d");
                    ((EditText) activity.findViewById(R.id.activity_real_name_auth_no_auth_platform_real_name_et))
                            .setHint("\u8bf7\u586b\u5199\u60a8\u652f\u4ed8\u5b9d\u7ed1\u5b9a\u7684\u771f\u5b9e\u59d3\u540d");
                    ((TextView) activity.findViewById(R.id.activity_real_name_auth_no_auth_platform_identity_number_tips_tv))
                            .setText("\u652f\u4ed8\u5b9d\u7684\u8eab\u4efd\u8bc1\u53f7");
                    ((EditText) activity.findViewById(R.id.activity_real_name_auth_no_auth_platform_identity_number_et))
                            .setHint("\u8bf7\u586b\u5199\u60a8\u652f\u4ed8\u5b9d\u7ed1\u5b9a\u7684\u7684\u8eab\u4efd\u8bc1\u53f7");
                    break;
                }
                case 2: {
                    LinearLayout layout = (LinearLayout) activity.findViewById(R.id.activity_real_name_auth_no_auth_bind_platform_layout);
                    ViewExtKt.visible(layout);
                    TextView titleView = (TextView) activity.findViewById(R.id.activity_real_name_auth_no_auth_bind_platform_title_tv);
                    ViewExtKt.visible(titleView);
                    ((TextView) activity.findViewById(R.id.activity_real_name_auth_no_auth_bind_platform_title_tv))
                            .setText(activity.getString(R.string.real_name_bind_platform_title_3));
                    Glide.with(activity).load(bean.getAvatar())
                            .into((CircleImageView) activity.findViewById(R.id.activity_real_name_auth_no_auth_bind_platform_header_iv));
                    ((TextView) activity.findViewById(R.id.activity_real_name_auth_no_auth_bind_platform_nick_name_tv))
                            .setText(nickname);
                    ((TextView) activity.findViewById(R.id.activity_real_name_auth_no_auth_platform_name_tips_tv))
                            .setText("\u5fae\u4fe1\u7684\u771f\u5b9e\u59d3\u540d");
                    ((EditText) activity.findViewById(R.id.activity_real_name_auth_no_auth_platform_real_name_et))
                            .setHint("\u8bf7\u586b\u5199\u60a8\u5fae\u4fe1\u7ed1\u5b9a\u7684\u771f\u5b9e\u59d3\u540d");
                    ((TextView) activity.findViewById(R.id.activity_real_name_auth_no_auth_platform_identity_number_tips_tv))
                            .setText("\u5fae\u4fe1\u7684\u8eab\u4efd\u8bc1\u53f7");
                    ((EditText) activity.findViewById(R.id.activity_real_name_auth_no_auth_platform_identity_number_et))
                            .setHint("\u8bf7\u586b\u5199\u60a8\u5fae\u4fe1\u7ed1\u5b9a\u7684\u7684\u8eab\u4efd\u8bc1\u53f7");
                    break;
                }
                case 3: {
                    LinearLayout layout = (LinearLayout) activity.findViewById(R.id.activity_real_name_auth_no_auth_bind_platform_layout);
                    ViewExtKt.visible(layout);
                    TextView titleView = (TextView) activity.findViewById(R.id.activity_real_name_auth_no_auth_bind_platform_title_tv);
                    ViewExtKt.visible(titleView);
                    ((TextView) activity.findViewById(R.id.activity_real_name_auth_no_auth_bind_platform_title_tv))
                            .setText(activity.getString(R.string.real_name_bind_platform_title_2));
                    Glide.with(activity).load(bean.getAvatar())
                            .into((CircleImageView) activity.findViewById(R.id.activity_real_name_auth_no_auth_bind_platform_header_iv));
                    ((TextView) activity.findViewById(R.id.activity_real_name_auth_no_auth_bind_platform_nick_name_tv))
                            .setText(nickname);
                    ((TextView) activity.findViewById(R.id.activity_real_name_auth_no_auth_platform_name_tips_tv))
                            .setText("QQ\u7684\u771f\u5b9e\u59d3\u540d");
                    ((EditText) activity.findViewById(R.id.activity_real_name_auth_no_auth_platform_real_name_et))
                            .setHint("\u8bf7\u586b\u5199\u60a8QQ\u7ed1\u5b9a\u7684\u771f\u5b9e\u59d3\u540d");
                    ((TextView) activity.findViewById(R.id.activity_real_name_auth_no_auth_platform_identity_number_tips_tv))
                            .setText("QQ\u7684\u8eab\u4efd\u8bc1\u53f7");
                    ((EditText) activity.findViewById(R.id.activity_real_name_auth_no_auth_platform_identity_number_et))
                            .setHint("\u8bf7\u586b\u5199\u60a8QQ\u7ed1\u5b9a\u7684\u7684\u8eab\u4efd\u8bc1\u53f7");
                    break;
                }
                default: {
                    LinearLayout layout = (LinearLayout) activity.findViewById(R.id.activity_real_name_auth_no_auth_bind_platform_layout);
                    // Both the row and its title are hidden, so the form shows only the name and
                    // ID number fields with the general labels set below.
                    ViewExtKt.gone(layout);
                    TextView titleView = (TextView) activity.findViewById(R.id.activity_real_name_auth_no_auth_bind_platform_title_tv);
                    ViewExtKt.gone(titleView);
                    ((TextView) activity.findViewById(R.id.activity_real_name_auth_no_auth_platform_name_tips_tv))
                            .setText("\u771f\u5b9e\u59d3\u540d");
                    ((EditText) activity.findViewById(R.id.activity_real_name_auth_no_auth_platform_real_name_et))
                            .setHint("\u8bf7\u586b\u5199\u60a8\u672c\u4eba\u7684\u771f\u5b9e\u59d3\u540d");
                    ((TextView) activity.findViewById(R.id.activity_real_name_auth_no_auth_platform_identity_number_tips_tv))
                            .setText("\u8eab\u4efd\u8bc1\u53f7");
                    ((EditText) activity.findViewById(R.id.activity_real_name_auth_no_auth_platform_identity_number_et))
                            .setHint("\u8bf7\u586b\u5199\u60a8\u672c\u4eba\u7684\u8eab\u4efd\u8bc1\u53f7");
                    break;
                }
            }
        }
        // Runs for both branches, after realNameVerified is set and the chosen stub is inflated,
        // since bindActionListeners reads the flag and looks up views that exist only in that
        // stub.
        activity.bindActionListeners();
    }

    /**
     * The Unit payload is ignored; an empty string is posted on the "bind_identity_success"
     * channel before the screen closes, so observers elsewhere hear of the binding.
     */
    public static final void onBindIdentitySuccess(RealNameAuthActivity activity, Unit unit) {
        LiveEventBus.get("bind_identity_success").post("");
        activity.finish();
    }

    public static final void handleError(RealNameAuthActivity activity, ErrorDataBean bean) {
        // Codes 1013, 1014 and 1015 open FaceVerifyExplainActivity with the code passed through;
        // every other code is dropped here without any UI.
        switch (bean.getCode()) {
            case 1013:
            case 1014:
            case 1015:
                FaceVerifyExplainActivity.Companion.toTargetPage$default(FaceVerifyExplainActivity.Companion, activity, bean.getCode(), 0, 4, null);
                break;
            default:
                break;
        }
    }

    public static final void onChangeIdentitySuccess(RealNameAuthActivity activity, ChangeIdentityResponseBean bean) {
        // Updates the header, name and ID number views of the verified layout, which exist only
        // after the verified stub has been inflated by handleAccountInfo.
        activity.showDialogFragment(TipsDialog.Companion.newInstance("\u5b9e\u540d\u8d26\u6237\u66f4\u6539\u6210\u529f"), activity.getSupportFragmentManager());
        Glide.with(activity).load(bean.getAvatar())
                .into((CircleImageView) activity.findViewById(R.id.activity_real_name_auth_success_header_iv));
        ((TextView) activity.findViewById(R.id.activity_real_name_auth_success_name_tv)).setText(bean.getRealName());
        ((TextView) activity.findViewById(R.id.activity_real_name_auth_success_identity_number_tv))
                .setText(bean.getIdCardNumber());
    }

    public static final void updateLoadState(RealNameAuthActivity activity) {
        // The load service may be null, in which case nothing is shown or changed.
        LoadService<Object> loadService = activity.getLoadService();
        if (loadService != null) {
            loadService.showSuccess();
        }
    }

    /**
     * Every handler uses an 800 ms gap, and each keeps its own last-click time because the time is
     * stored against its own view.
     */
    public final void bindActionListeners() {
        // The verified layout gets two privacy handlers and a change-identity handler; the form
        // gets only the submit handler.
        if (realNameVerified) {
            View showMoreText = (TextView) findViewById(R.id.activity_real_name_auth_success_show_more_tv);
            showMoreText.setOnClickListener(new PrivacyTextClickListener(showMoreText, 800L, this));
            View showMoreIcon = (ImageView) findViewById(R.id.activity_real_name_auth_success_show_more_iv);
            showMoreIcon.setOnClickListener(new PrivacyIconClickListener(showMoreIcon, 800L, this));
            View changeIdentityText = (TextView) findViewById(R.id.activity_real_name_auth_success_change_identity_tv);
            changeIdentityText.setOnClickListener(new ChangeIdentityClickListener(changeIdentityText, 800L, this));
        } else {
            View submitButton = (Button) findViewById(R.id.activity_real_name_auth_no_auth_action_button);
            submitButton.setOnClickListener(new SubmitClickListener(submitButton, 800L, this));
        }
    }

    public final int getSource() {
        // The lazy holds a boxed Integer, so it is cast to Number and unboxed here.
        return ((Number) source$delegate.getValue()).intValue();
    }

    public final RealNameAuthViewModel getViewModel() {
        return (RealNameAuthViewModel) viewModel$delegate.getValue();
    }

    @Override
    public void initListener() {
        View backView = (ImageView) findViewById(R.id.app_top_navigation_back_iv);
        // Back and the right-hand service icon are bound here, before account data arrives,
        // because both sit in the top navigation bar rather than in a stub.
        backView.setOnClickListener(new BackClickListener(backView, 800L, this));
        View serviceView = (ImageView) findViewById(R.id.app_top_navigation_right_iv);
        serviceView.setOnClickListener(new QqServiceClickListener(serviceView, 800L, this));
    }

    @Override
    public void initLiveDataObserver() {
        // Observing with the activity as lifecycle owner delivers values only while it is started
        // and drops the observers when it is destroyed.
        getViewModel().getAccount().observe(this, data -> handleAccountInfo(this, data));
        getViewModel().getResult().observe(this, data -> onBindIdentitySuccess(this, data));
        getViewModel().getErrorLiveData().observe(this, data -> handleError(this, data));
        // Typed to ChangeIdentityResponseBean, so the bean posted with a change of identity goes
        // straight to onChangeIdentitySuccess.
        LiveEventBus.get("change_identity_success", ChangeIdentityResponseBean.class)
                .observe(this, data -> onChangeIdentitySuccess(this, data));
    }

    @Override
    public void initView() {
        // Posting to a Handler built on the main thread defers showSuccess until the current
        // message finishes, so it runs after initView returns.
        new Handler().post(() -> updateLoadState(this));
        setTopNavigationBackground(-1, R.drawable.ic_third_active_activity_1, R.drawable.ic_real_name_auth_activity_1);
        String title = getString(R.string.real_name_auth);
        setTitle(title, 0, 14.0f);
        // The response reaches handleAccountInfo through the account LiveData observed in
        // initLiveDataObserver.
        getViewModel().requestAccountAndSecurityMainData();
    }

    public void _$_clearFindViewByIdCache() {}

    @Override
    public int getContentView() {
        return R.layout.activity_real_name_auth;
    }

    public static final class Companion {
        public Companion() {}

        /**
         * The "source" key must match the one read by source$delegate, or the activity would see
         * the default of 0.
         */
        public final void start(Context context, int source) {
            Intent intent = new Intent(context, RealNameAuthActivity.class);
            intent.putExtra("source", source);
            context.startActivity(intent);
        }
    }
}
