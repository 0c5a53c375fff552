/*
 * Shows a dialog listing up to three payout accounts (type 1 Alipay, 2 WeChat, 3 QQ), each bound
 * or unbound, and lets the user pick which one receives rewards. initView reads the arguments
 * built by Factory.newInstance, renders them through showBindStatus and then subscribes to
 * BindAccountViewModel, whose LiveData values redraw the list or close the dialog. The click
 * listener classes in this package read the authed flags, defaultType and listener through the
 * static accessors and drive bind, unbind and confirm. showBindStatus, clearRadioButtons and
 * initListener look views up through getView, so they need the fragment view to exist.
 */
package app.ui.dialog.award;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentViewModelLazyKt;

import com.blankj.utilcode.util.ToastUtils;
import com.xz.corelibrary.core.utils.ViewExtKt;
import com.xz.fksj.R;
import com.xz.fksj.bean.response.RewardToResponseBean;
import com.xz.fksj.utils.callback.IBindAccountDialogListener;
import com.xz.fksj.widget.CircleImageView;

import org.jetbrains.annotations.NotNull;

import app.account.bind.BindAccountViewModel;
import app.base.BannerDialogFragment;
import app.base.FragmentActivityFactoryProvider;
import app.base.FragmentActivityStoreProvider;

import com.bumptech.glide.Glide;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class ChangeRewardToDialog extends BannerDialogFragment {
    /**
     * Shared factory instance; creating dialogs through it keeps the argument keys in step with
     * what initView reads.
     */
    public static final Factory Companion = new Factory();
    /**
     * Resolved only on the first getViewModel call, through the store and factory providers built
     * from this fragment.
     */
    public final Lazy viewModelLazy;
    /**
     * Receives unbind, change and dismiss callbacks and stays null until setListener is called.
     * When it is null, the bind and confirm listeners close the dialog instead of calling it.
     */
    public IBindAccountDialogListener listener;
    /**
     * The bound flags per account type are written only by showBindStatus. A type missing from the
     * data keeps its previous value, which starts as false.
     */
    public boolean wxAuthed;
    public boolean qqAuthed;
    public boolean alipayAuthed;
    /**
     * Copied from the "source" argument and passed to bindAccount after an Alipay authorization.
     */
    public int source;
    /**
     * Account type (1, 2 or 3) that the data marked as default, or 0 until one has been.
     * ConfirmClickListener compares the selection with it to decide whether anything changed.
     */
    public int defaultType;

    /**
     * Must be called before the user acts, or unbind and change requests cannot reach the caller;
     * a null listener throws.
     */
    public final void setListener(@NotNull IBindAccountDialogListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listener = listener;
    }

    public ChangeRewardToDialog() {
        // The platform recreates fragments through a public no-argument constructor, so all inputs
        // arrive through the arguments Bundle set by Factory.
        this.viewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(BindAccountViewModel.class), new FragmentActivityStoreProvider(this), () -> getDefaultViewModelCreationExtras(), new FragmentActivityFactoryProvider(this));
    }

    /**
     * Static accessors that let the listener classes in this package read and act on this dialog's
     * state; each one forwards to the field or method it names.
     */
    public static final void access$clearRadioButtons(ChangeRewardToDialog dialog) {
        dialog.clearRadioButtons();
    }

    /**
     * The view model is created on first use through this call.
     */
    public static final BindAccountViewModel access$obtainViewModel(ChangeRewardToDialog dialog) {
        return dialog.getViewModel();
    }

    public static final boolean access$getAlipayAuthed$p(ChangeRewardToDialog dialog) {
        return dialog.alipayAuthed;
    }

    public static final int access$getDefaultType$p(ChangeRewardToDialog dialog) {
        return dialog.defaultType;
    }

    public static final IBindAccountDialogListener access$getListener$p(ChangeRewardToDialog dialog) {
        return dialog.listener;
    }

    public static final boolean access$getQqAuthed$p(ChangeRewardToDialog dialog) {
        return dialog.qqAuthed;
    }

    public static final int access$getSource$p(ChangeRewardToDialog dialog) {
        return dialog.source;
    }

    public static final boolean access$getWxAuthed$p(ChangeRewardToDialog dialog) {
        return dialog.wxAuthed;
    }

    /**
     * Reads the arguments, shows or hides the extra title image, stores source, renders the
     * account list and starts observing the view model. With no arguments at all, the dialog
     * closes instead.
     */
    @Override
    public void initView() {
        Unit instance;
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            // isShowTitle defaults to false when it is absent, which hides the title image.
            if (arguments.getBoolean("isShowTitle", false)) {
                View dialog_extra_title_iv = this.getView();
                // checkNotNullExpressionValue throws a NullPointerException if the view is gone or
                // the id is missing from the layout, so this must run after the view is created.
                Intrinsics.checkNotNullExpressionValue(dialog_extra_title_iv == null ? null : dialog_extra_title_iv.findViewById(R.id.dialog_extra_title_iv), "dialog_extra_title_iv");
                ViewExtKt.visible(dialog_extra_title_iv == null ? null : dialog_extra_title_iv.findViewById(R.id.dialog_extra_title_iv));
            } else {
                View dialog_extra_title_iv2 = this.getView();
                Intrinsics.checkNotNullExpressionValue(dialog_extra_title_iv2 == null ? null : dialog_extra_title_iv2.findViewById(R.id.dialog_extra_title_iv), "dialog_extra_title_iv");
                ViewExtKt.gone(dialog_extra_title_iv2 == null ? null : dialog_extra_title_iv2.findViewById(R.id.dialog_extra_title_iv));
            }
            // A missing "source" key yields 0.
            this.source = arguments.getInt("source");
            Object dataRaw = arguments.getParcelableArray("data");
            // The array read back from the Bundle is typed Parcelable[], so each element is
            // checked and cast; a null array or any element of another type gives null.
            RewardToResponseBean[] data = dataRaw instanceof Parcelable[] ? toRewardBeans((Parcelable[]) dataRaw) : null;
            dataRaw = data;
            // With null data nothing is rendered yet, but observing still begins, so later view
            // model values can fill the list.
            if (dataRaw != null) {
                this.showBindStatus((RewardToResponseBean[]) dataRaw);
            }
            // Registered after the first render from arguments. LiveData delivers a value it
            // already holds when an observer starts, which can redraw the list right afterwards.
            this.observeViewModel();
            instance = Unit.INSTANCE;
        } else {
            instance = null;
        }
        // Reached only with null arguments; dismissAllowingStateLoss avoids an exception if the
        // state has already been saved.
        if (instance == null) {
            this.dismissAllowingStateLoss();
        }
    }

    /**
     * Copies elements in order into a new typed array. For example, two beans come back as a
     * two-element RewardToResponseBean array, and an empty array gives an empty one.
     */
    private static RewardToResponseBean[] toRewardBeans(Parcelable[] parcels) {
        RewardToResponseBean[] beans = new RewardToResponseBean[parcels.length];
        for (int i = 0; i < parcels.length; i++) {
            // A single element of another type rejects the whole array rather than being skipped.
            if (!(parcels[i] instanceof RewardToResponseBean)) {
                return null;
            }
            beans[i] = (RewardToResponseBean) parcels[i];
        }
        return beans;
    }

    /**
     * Unchecks all three account radio buttons; the select listeners and showBindStatus rely on
     * this to drop earlier selections. Each lookup is cast straight to RadioButton, so a missing
     * view or id throws.
     */
    public final void clearRadioButtons() {
        View selectWxRb = this.getView();
        ((RadioButton) (selectWxRb == null ? null : selectWxRb.findViewById(R.id.dialog_select_wx_rb))).setChecked(false);
        View selectAlipayRb = this.getView();
        ((RadioButton) (selectAlipayRb == null ? null : selectAlipayRb.findViewById(R.id.dialog_select_alipay_rb))).setChecked(false);
        View selectQqAlipayRb = this.getView();
        ((RadioButton) (selectQqAlipayRb == null ? null : selectQqAlipayRb.findViewById(R.id.dialog_select_qq_rb))).setChecked(false);
    }

    /**
     * Renders each item by its type. It shows the row and status label and stores the authed flag.
     * A bound account then gets its avatar, nickname and possibly a checked radio; an unbound one
     * gets prompt text and a styled bind button. Types other than 1, 2 and 3 are ignored.
     */
    public final void showBindStatus(RewardToResponseBean[] data) {
        // Clearing first drops any previous selection, so only items with isDefault 1 check a
        // radio again. If several do, each one is checked and defaultType takes the last one's
        // type.
        this.clearRadioButtons();
        // An empty array leaves every radio unchecked and every flag and defaultType unchanged. A
        // later item of the same type overwrites the views and flag set by an earlier one.
        for (RewardToResponseBean item : data) {
            switch (item.getType()) {
                /*支付宝*/
                case 1: {
                    View dialog_alipay_group = this.getView();
                    Intrinsics.checkNotNullExpressionValue(dialog_alipay_group == null ? null : dialog_alipay_group.findViewById(R.id.dialog_alipay_group), "dialog_alipay_group");
                    ViewExtKt.visible(dialog_alipay_group == null ? null : dialog_alipay_group.findViewById(R.id.dialog_alipay_group));
                    View dialog_alipay_bind_status_tv = this.getView();
                    Intrinsics.checkNotNullExpressionValue(dialog_alipay_bind_status_tv == null ? null : dialog_alipay_bind_status_tv.findViewById(R.id.dialog_alipay_bind_status_tv), "dialog_alipay_bind_status_tv");
                    ViewExtKt.visible(dialog_alipay_bind_status_tv == null ? null : dialog_alipay_bind_status_tv.findViewById(R.id.dialog_alipay_bind_status_tv));
                    // Only isAuthed exactly 1 counts as bound; 0 or any other value shows the
                    // unbound state.
                    this.alipayAuthed = item.isAuthed() == 1;
                    if (item.isAuthed() == 1) {
                        View dialog_alipay_header_iv = this.getView();
                        CircleImageView alipayAvatarView = (CircleImageView) (dialog_alipay_header_iv == null ? null : dialog_alipay_header_iv.findViewById(R.id.dialog_alipay_header_iv));
                        Intrinsics.checkNotNullExpressionValue(alipayAvatarView, "");
                        ViewExtKt.visible(alipayAvatarView);
                        // Glide loads the avatar into the view asynchronously, so the image may
                        // appear after this method returns.
                        Glide.with(alipayAvatarView).load(item.getAvatar()).into(alipayAvatarView);
                        View dialog_alipay_header_iv2 = this.getView();
                        Intrinsics.checkNotNullExpressionValue(dialog_alipay_header_iv2 == null ? null : dialog_alipay_header_iv2.findViewById(R.id.dialog_alipay_header_iv), "dialog_alipay_header_iv");
                        ViewExtKt.visible(dialog_alipay_header_iv2 == null ? null : dialog_alipay_header_iv2.findViewById(R.id.dialog_alipay_header_iv));
                        View dialog_alipay_sub_title_tv = this.getView();
                        ((TextView) (dialog_alipay_sub_title_tv == null ? null : dialog_alipay_sub_title_tv.findViewById(R.id.dialog_alipay_sub_title_tv))).setText(item.getNickname());
                        View dialog_alipay_bind_status_tv2 = this.getView();
                        Intrinsics.checkNotNullExpressionValue(dialog_alipay_bind_status_tv2 == null ? null : dialog_alipay_bind_status_tv2.findViewById(R.id.dialog_alipay_bind_status_tv), "dialog_alipay_bind_status_tv");
                        // A gone view receives no taps, so AlipayBindClickListener cannot fire
                        // while this row shows a bound account.
                        ViewExtKt.gone(dialog_alipay_bind_status_tv2 == null ? null : dialog_alipay_bind_status_tv2.findViewById(R.id.dialog_alipay_bind_status_tv));
                        // defaultType is set only inside the bound branch, so an unbound account
                        // never becomes the default, even if its item has isDefault 1.
                        if (item.isDefault() == 1) {
                            View select_alipay_rb = this.getView();
                            ((RadioButton) (select_alipay_rb == null ? null : select_alipay_rb.findViewById(R.id.dialog_select_alipay_rb))).setChecked(true);
                            this.defaultType = 1;
                        }
                    } else {
                        // Unbound: the avatar is hidden and the label becomes a bind button, whose
                        // taps AlipayBindClickListener turns into an Alipay sign-in.
                        View dialog_alipay_bind_status_tv3 = this.getView();
                        Intrinsics.checkNotNullExpressionValue(dialog_alipay_bind_status_tv3 == null ? null : dialog_alipay_bind_status_tv3.findViewById(R.id.dialog_alipay_bind_status_tv), "dialog_alipay_bind_status_tv");
                        ViewExtKt.visible(dialog_alipay_bind_status_tv3 == null ? null : dialog_alipay_bind_status_tv3.findViewById(R.id.dialog_alipay_bind_status_tv));
                        View dialog_alipay_header_iv3 = this.getView();
                        Intrinsics.checkNotNullExpressionValue(dialog_alipay_header_iv3 == null ? null : dialog_alipay_header_iv3.findViewById(R.id.dialog_alipay_header_iv), "dialog_alipay_header_iv");
                        ViewExtKt.gone(dialog_alipay_header_iv3 == null ? null : dialog_alipay_header_iv3.findViewById(R.id.dialog_alipay_header_iv));
                        View dialog_alipay_sub_title_tv2 = this.getView();
                        ((TextView) (dialog_alipay_sub_title_tv2 == null ? null : dialog_alipay_sub_title_tv2.findViewById(R.id.dialog_alipay_sub_title_tv))).setText(this.getString(R.string.to_bind_alipay_account));
                        View dialog_alipay_bind_status_tv4 = this.getView();
                        ((TextView) (dialog_alipay_bind_status_tv4 == null ? null : dialog_alipay_bind_status_tv4.findViewById(R.id.dialog_alipay_bind_status_tv))).setText(this.getString(R.string.bind_now));
                        View dialog_alipay_bind_status_tv5 = this.getView();
                        ((TextView) (dialog_alipay_bind_status_tv5 == null ? null : dialog_alipay_bind_status_tv5.findViewById(R.id.dialog_alipay_bind_status_tv))).setBackgroundResource(R.drawable.shape_rect_corner_0_round_8_solid_de261c);
                        // -1 is the ARGB int for opaque white, the same value as Color.WHITE.
                        View dialog_alipay_bind_status_tv6 = this.getView();
                        ((TextView) (dialog_alipay_bind_status_tv6 == null ? null : dialog_alipay_bind_status_tv6.findViewById(R.id.dialog_alipay_bind_status_tv))).setTextColor(-1);
                    }
                    break;
                }
                /*微信*/
                case 2: {
                    // WeChat row: the same steps as the Alipay row, using the WeChat views,
                    // wxAuthed and defaultType 2.
                    View dialog_wx_group = this.getView();
                    Intrinsics.checkNotNullExpressionValue(dialog_wx_group == null ? null : dialog_wx_group.findViewById(R.id.dialog_wx_group), "dialog_wx_group");
                    ViewExtKt.visible(dialog_wx_group == null ? null : dialog_wx_group.findViewById(R.id.dialog_wx_group));
                    View dialog_wx_bind_status_tv = this.getView();
                    Intrinsics.checkNotNullExpressionValue(dialog_wx_bind_status_tv == null ? null : dialog_wx_bind_status_tv.findViewById(R.id.dialog_wx_bind_status_tv), "dialog_wx_bind_status_tv");
                    ViewExtKt.visible(dialog_wx_bind_status_tv == null ? null : dialog_wx_bind_status_tv.findViewById(R.id.dialog_wx_bind_status_tv));
                    this.wxAuthed = item.isAuthed() == 1;
                    if (item.isAuthed() == 1) {
                        View dialog_wx_header_iv = this.getView();
                        CircleImageView wxAvatarView = (CircleImageView) (dialog_wx_header_iv == null ? null : dialog_wx_header_iv.findViewById(R.id.dialog_wx_header_iv));
                        Intrinsics.checkNotNullExpressionValue(wxAvatarView, "");
                        ViewExtKt.visible(wxAvatarView);
                        Glide.with(wxAvatarView).load(item.getAvatar()).into(wxAvatarView);
                        View dialog_wx_header_iv2 = this.getView();
                        Intrinsics.checkNotNullExpressionValue(dialog_wx_header_iv2 == null ? null : dialog_wx_header_iv2.findViewById(R.id.dialog_wx_header_iv), "dialog_wx_header_iv");
                        ViewExtKt.visible(dialog_wx_header_iv2 == null ? null : dialog_wx_header_iv2.findViewById(R.id.dialog_wx_header_iv));
                        View dialog_wx_sub_title_tv = this.getView();
                        ((TextView) (dialog_wx_sub_title_tv == null ? null : dialog_wx_sub_title_tv.findViewById(R.id.dialog_wx_sub_title_tv))).setText(item.getNickname());
                        View dialog_wx_bind_status_tv2 = this.getView();
                        Intrinsics.checkNotNullExpressionValue(dialog_wx_bind_status_tv2 == null ? null : dialog_wx_bind_status_tv2.findViewById(R.id.dialog_wx_bind_status_tv), "dialog_wx_bind_status_tv");
                        ViewExtKt.gone(dialog_wx_bind_status_tv2 == null ? null : dialog_wx_bind_status_tv2.findViewById(R.id.dialog_wx_bind_status_tv));
                        if (item.isDefault() == 1) {
                            View select_wx_rb = this.getView();
                            ((RadioButton) (select_wx_rb == null ? null : select_wx_rb.findViewById(R.id.dialog_select_wx_rb))).setChecked(true);
                            this.defaultType = 2;
                        }
                    } else {
                        // Unbound WeChat: taps on this label reach WxBindClickListener, which
                        // starts WeChat sign-in.
                        View dialog_wx_bind_status_tv3 = this.getView();
                        Intrinsics.checkNotNullExpressionValue(dialog_wx_bind_status_tv3 == null ? null : dialog_wx_bind_status_tv3.findViewById(R.id.dialog_wx_bind_status_tv), "dialog_wx_bind_status_tv");
                        ViewExtKt.visible(dialog_wx_bind_status_tv3 == null ? null : dialog_wx_bind_status_tv3.findViewById(R.id.dialog_wx_bind_status_tv));
                        View dialog_wx_header_iv3 = this.getView();
                        Intrinsics.checkNotNullExpressionValue(dialog_wx_header_iv3 == null ? null : dialog_wx_header_iv3.findViewById(R.id.dialog_wx_header_iv), "dialog_wx_header_iv");
                        ViewExtKt.gone(dialog_wx_header_iv3 == null ? null : dialog_wx_header_iv3.findViewById(R.id.dialog_wx_header_iv));
                        View dialog_wx_sub_title_tv2 = this.getView();
                        ((TextView) (dialog_wx_sub_title_tv2 == null ? null : dialog_wx_sub_title_tv2.findViewById(R.id.dialog_wx_sub_title_tv))).setText(this.getString(R.string.to_bind_wx_account));
                        View dialog_wx_bind_status_tv4 = this.getView();
                        ((TextView) (dialog_wx_bind_status_tv4 == null ? null : dialog_wx_bind_status_tv4.findViewById(R.id.dialog_wx_bind_status_tv))).setText(this.getString(R.string.bind_now));
                        View dialog_wx_bind_status_tv5 = this.getView();
                        ((TextView) (dialog_wx_bind_status_tv5 == null ? null : dialog_wx_bind_status_tv5.findViewById(R.id.dialog_wx_bind_status_tv))).setBackgroundResource(R.drawable.shape_rect_corner_0_round_8_solid_de261c);
                        View dialog_wx_bind_status_tv6 = this.getView();
                        ((TextView) (dialog_wx_bind_status_tv6 == null ? null : dialog_wx_bind_status_tv6.findViewById(R.id.dialog_wx_bind_status_tv))).setTextColor(-1);
                    }
                    break;
                }
                /*QQ*/
                case 3: {
                    // QQ row: the same steps, using the QQ views, qqAuthed and defaultType 3.
                    View dialog_qq_group = this.getView();
                    Intrinsics.checkNotNullExpressionValue(dialog_qq_group == null ? null : dialog_qq_group.findViewById(R.id.dialog_qq_group), "dialog_qq_group");
                    ViewExtKt.visible(dialog_qq_group == null ? null : dialog_qq_group.findViewById(R.id.dialog_qq_group));
                    View dialog_qq_bind_status_tv = this.getView();
                    Intrinsics.checkNotNullExpressionValue(dialog_qq_bind_status_tv == null ? null : dialog_qq_bind_status_tv.findViewById(R.id.dialog_qq_bind_status_tv), "dialog_qq_bind_status_tv");
                    ViewExtKt.visible(dialog_qq_bind_status_tv == null ? null : dialog_qq_bind_status_tv.findViewById(R.id.dialog_qq_bind_status_tv));
                    // qqAuthed decides whether QqSelectClickListener accepts the QQ radio and
                    // whether the confirm button sees any bound account.
                    this.qqAuthed = item.isAuthed() == 1;
                    if (item.isAuthed() == 1) {
                        View dialog_qq_header_iv = this.getView();
                        CircleImageView qqAvatarView = (CircleImageView) (dialog_qq_header_iv == null ? null : dialog_qq_header_iv.findViewById(R.id.dialog_qq_header_iv));
                        Intrinsics.checkNotNullExpressionValue(qqAvatarView, "");
                        ViewExtKt.visible(qqAvatarView);
                        Glide.with(qqAvatarView).load(item.getAvatar()).into(qqAvatarView);
                        View dialog_qq_header_iv2 = this.getView();
                        Intrinsics.checkNotNullExpressionValue(dialog_qq_header_iv2 == null ? null : dialog_qq_header_iv2.findViewById(R.id.dialog_qq_header_iv), "dialog_qq_header_iv");
                        ViewExtKt.visible(dialog_qq_header_iv2 == null ? null : dialog_qq_header_iv2.findViewById(R.id.dialog_qq_header_iv));
                        View dialog_qq_sub_title_tv = this.getView();
                        ((TextView) (dialog_qq_sub_title_tv == null ? null : dialog_qq_sub_title_tv.findViewById(R.id.dialog_qq_sub_title_tv))).setText(item.getNickname());
                        View dialog_qq_bind_status_tv2 = this.getView();
                        Intrinsics.checkNotNullExpressionValue(dialog_qq_bind_status_tv2 == null ? null : dialog_qq_bind_status_tv2.findViewById(R.id.dialog_qq_bind_status_tv), "dialog_qq_bind_status_tv");
                        ViewExtKt.gone(dialog_qq_bind_status_tv2 == null ? null : dialog_qq_bind_status_tv2.findViewById(R.id.dialog_qq_bind_status_tv));
                        if (item.isDefault() == 1) {
                            View selectQqRb = this.getView();
                            ((RadioButton) (selectQqRb == null ? null : selectQqRb.findViewById(R.id.dialog_select_qq_rb))).setChecked(true);
                            this.defaultType = 3;
                        }
                    } else {
                        View dialog_qq_bind_status_tv3 = this.getView();
                        Intrinsics.checkNotNullExpressionValue(dialog_qq_bind_status_tv3 == null ? null : dialog_qq_bind_status_tv3.findViewById(R.id.dialog_qq_bind_status_tv), "dialog_qq_bind_status_tv");
                        ViewExtKt.visible(dialog_qq_bind_status_tv3 == null ? null : dialog_qq_bind_status_tv3.findViewById(R.id.dialog_qq_bind_status_tv));
                        View dialog_qq_header_iv3 = this.getView();
                        Intrinsics.checkNotNullExpressionValue(dialog_qq_header_iv3 == null ? null : dialog_qq_header_iv3.findViewById(R.id.dialog_qq_header_iv), "dialog_qq_header_iv");
                        ViewExtKt.gone(dialog_qq_header_iv3 == null ? null : dialog_qq_header_iv3.findViewById(R.id.dialog_qq_header_iv));
                        View dialog_qq_sub_title_tv2 = this.getView();
                        ((TextView) (dialog_qq_sub_title_tv2 == null ? null : dialog_qq_sub_title_tv2.findViewById(R.id.dialog_qq_sub_title_tv))).setText(this.getString(R.string.to_bind_qq_account));
                        View dialog_qq_bind_status_tv4 = this.getView();
                        ((TextView) (dialog_qq_bind_status_tv4 == null ? null : dialog_qq_bind_status_tv4.findViewById(R.id.dialog_qq_bind_status_tv))).setText(this.getString(R.string.bind_now));
                        View dialog_qq_bind_status_tv5 = this.getView();
                        ((TextView) (dialog_qq_bind_status_tv5 == null ? null : dialog_qq_bind_status_tv5.findViewById(R.id.dialog_qq_bind_status_tv))).setBackgroundResource(R.drawable.shape_rect_corner_0_round_8_solid_de261c);
                        View dialog_qq_bind_status_tv6 = this.getView();
                        ((TextView) (dialog_qq_bind_status_tv6 == null ? null : dialog_qq_bind_status_tv6.findViewById(R.id.dialog_qq_bind_status_tv))).setTextColor(-1);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    /**
     * Attaches a debounced listener to each of the three bind labels, the three radio buttons and
     * the confirm button, all with an 800 ms interval and a reference back to this dialog. Each
     * lookup assumes the view exists: a null root or a missing id throws when setOnClickListener
     * is called.
     */
    @Override
    public void initListener() {
        //绑定支付宝
        View root = this.getView();
        View alipayBindStatusTv = root == null ? null : root.findViewById(R.id.dialog_alipay_bind_status_tv);
        // The label itself is passed as the target, so its last-click time, stored per view,
        // debounces this listener separately from the others.
        alipayBindStatusTv.setOnClickListener(new AlipayBindClickListener(alipayBindStatusTv, 800L, this));
        //绑定微信
        root = this.getView();
        View wxBindStatusTv = root == null ? null : root.findViewById(R.id.dialog_wx_bind_status_tv);
        wxBindStatusTv.setOnClickListener(new WxBindClickListener(wxBindStatusTv, 800L, this));
        //绑定QQ
        root = this.getView();
        View qqBindStatusTv = root == null ? null : root.findViewById(R.id.dialog_qq_bind_status_tv);
        qqBindStatusTv.setOnClickListener(new QqBindClickListener(qqBindStatusTv, 800L, this));
        //选择微信
        root = this.getView();
        View selectWx = root == null ? null : root.findViewById(R.id.dialog_select_wx_rb);
        selectWx.setOnClickListener(new WxSelectClickListener(selectWx, 800L, this));
        //选择支付宝
        root = this.getView();
        View selectAlipay = root == null ? null : root.findViewById(R.id.dialog_select_alipay_rb);
        // Radio buttons are Checkable, so for these three the interval is bypassed and every tap
        // is handled.
        selectAlipay.setOnClickListener(new AlipaySelectClickListener(selectAlipay, 800L, this));
        //选择QQ
        root = this.getView();
        View selectQq = root == null ? null : root.findViewById(R.id.dialog_select_qq_rb);
        selectQq.setOnClickListener(new QqSelectClickListener(selectQq, 800L, this));
        //确定
        root = this.getView();
        View actionButton = root == null ? null : root.findViewById(R.id.dialog_action_button);
        // ConfirmClickListener compares the checked radio with defaultType before it reports a
        // change.
        actionButton.setOnClickListener(new ConfirmClickListener(actionButton, 800L, this));
    }

    /**
     * The first call creates or fetches the view model through viewModelLazy; later calls return
     * that same instance.
     */
    public final BindAccountViewModel getViewModel() {
        return (BindAccountViewModel) this.viewModelLazy.getValue();
    }

    /**
     * Registers four observers tied to this fragment's lifecycle, so LiveData stops delivering
     * once the fragment is destroyed. Calling this method twice would register each observer
     * twice.
     */
    public final void observeViewModel() {
        // Both streams redraw the whole account list from the array they carry.
        this.getViewModel().getRewardToListLiveData().observe(this, it -> showBindStatus(it));
        this.getViewModel().getRewardToData().observe(this, it -> showBindStatus(it));
        //【解绑提现方式】返回
        this.getViewModel().getBindResultLiveData().observe(this, it -> {
            ToastUtils.showShort("解绑成功");
            this.showBindStatus(it);
        });
        // Any emitted value closes the dialog; the value itself is ignored, and the log line only
        // records that the callback ran.
        this.getViewModel().getChangeRewardData().observe(this, it -> {
            com.blankj.utilcode.util.LogUtils.e("回调");
            this.dismissAllowingStateLoss();
        });
    }

    /**
     * The base dismissal runs before the listener hears of it; with no listener set, nothing more
     * happens.
     */
    @Override
    public void onDismiss(@NotNull DialogInterface dialog) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        super.onDismiss(dialog);
        if (this.listener != null) {
            this.listener.onDismiss();
        }
    }

    /**
     * Layout that holds every view id looked up in this class; a view missing from it makes the
     * casts and null checks here throw.
     */
    @Override
    public int getContentView() {
        return R.layout.dialog_change_reward_to;
    }

    /**
     * Builds dialogs with their inputs in an arguments Bundle, the form the platform keeps when it
     * recreates the fragment.
     */
    public static final class Factory {
        public Factory() {
        }

        /**
         * marker is never read, and mask bits other than 2 have no effect. For example, mask 2
         * with isShowTitle true still passes false.
         */
        public static ChangeRewardToDialog newInstance$default(Factory factory, RewardToResponseBean[] mChangeWayDialogData, boolean isShowTitle, int source, int mask, Object marker) {
            // bit 2 of the mask: isShowTitle was left out and defaults to false
            return factory.newInstance(mChangeWayDialogData, (mask & 2) != 0 ? false : isShowTitle, source);
        }

        /**
         * Stores the array under "data", the flag under "isShowTitle" and source under "source",
         * the keys initView reads; renaming a key on one side only leaves initView reading
         * defaults. A null array throws.
         */
        @NotNull
        public final ChangeRewardToDialog newInstance(@NotNull RewardToResponseBean[] mChangeWayDialogData, boolean isShowTitle, int source) {
            Intrinsics.checkNotNullParameter(mChangeWayDialogData, "mChangeWayDialogData");
            ChangeRewardToDialog instance = new ChangeRewardToDialog();
            Bundle arguments = new Bundle();
            arguments.putParcelableArray("data", mChangeWayDialogData);
            arguments.putBoolean("isShowTitle", isShowTitle);
            arguments.putInt("source", source);
            instance.setArguments(arguments);
            return instance;
        }
    }
}
