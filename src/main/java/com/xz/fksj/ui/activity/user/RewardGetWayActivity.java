/*
 * Screen that lists the Alipay, WeChat and QQ reward ways, lets the user pick the default one, and
 * binds or unbinds each account. initView asks the shared BindAccountViewModel for the list. The
 * LiveData observers from initLiveDataObserver feed each returned array into updateBindStatus,
 * which redraws the rows and caches a per-type authed flag. The listener classes wired in
 * initListener read those flags and the rows' selected icons to choose between a default change,
 * an unbind or a third-party login. Results come back through the same observers.
 */
package com.xz.fksj.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import app.account.bind.BindAccountViewModel;
import app.base.BaseActivity;
import com.blankj.utilcode.util.ToastUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.xz.corelibrary.core.utils.ViewExtKt;
import com.xz.fksj.R;
import com.xz.fksj.bean.response.RewardToResponseBean;
import com.xz.fksj.utils.StringExtKt;
import com.xz.fksj.widget.CircleImageView;

import com.bumptech.glide.Glide;
import com.kingja.loadsir.core.LoadService;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// 获取赏金方式页
public final class RewardGetWayActivity
  extends BaseActivity
{
  /**
   * Callers open this screen through companion.start(context).
   */
  public static final Launcher companion = new Launcher(null);
  /**
   * Each authed flag stays false until updateBindStatus sees a bean of that type. The status click
   * listeners read the flags through the static accessors below.
   */
  public boolean alipayAuthed;
  public boolean qqAuthed;
  /**
   * Created on the first getViewModel() call by ViewModelInitializer and reused after that.
   * Kotlin's default lazy is synchronized.
   */
  public final Lazy<BindAccountViewModel> viewModel = LazyKt.lazy(new ViewModelInitializer());
  public boolean wxAuthed;
  
  /**
   * These static accessors let the separate listener classes read the activity's state and view
   * model.
   */
  public static final boolean isAlipayAuthed(RewardGetWayActivity activity)
  {
    return activity.alipayAuthed;
  }
  
  public static final boolean isQqAuthed(RewardGetWayActivity activity)
  {
    return activity.qqAuthed;
  }
  
  public static final BindAccountViewModel viewModelOf(RewardGetWayActivity activity)
  {
    return activity.getViewModel();
  }
  
  public static final boolean isWxAuthed(RewardGetWayActivity activity)
  {
    return activity.wxAuthed;
  }
  
  /**
   * Observer target for the list requested in initView. It only forwards the array to
   * updateBindStatus.
   */
  public static final void onBeansLoaded(RewardGetWayActivity activity, RewardToResponseBean[] beans)
  {
    Intrinsics.checkNotNullParameter(activity, "this$0");
    Intrinsics.checkNotNullExpressionValue(beans, "it");
    activity.updateBindStatus(beans);
  }
  
  /**
   * Fires for getRewardToData. Like the next two handlers, it shows a short toast and then redraws
   * from the returned array, so the rows match the result of the action.
   */
  public static final void onBindWxSuccess(RewardGetWayActivity activity, RewardToResponseBean[] beans)
  {
    Intrinsics.checkNotNullParameter(activity, "this$0");
    ToastUtils.showShort("绑定成功");
    Intrinsics.checkNotNullExpressionValue(beans, "it");
    activity.updateBindStatus(beans);
  }
  
  /**
   * Fires for getChangeRewardData, the stream that follows a requestChangeRewardTo made by the row
   * click listeners.
   */
  public static final void onChangeSuccess(RewardGetWayActivity activity, RewardToResponseBean[] beans)
  {
    Intrinsics.checkNotNullParameter(activity, "this$0");
    ToastUtils.showShort("更换成功");
    Intrinsics.checkNotNullExpressionValue(beans, "it");
    activity.updateBindStatus(beans);
  }
  
  /**
   * Fires for getBindResultLiveData and redraws from its array in the same way.
   */
  public static final void onUnbindWxSuccess(RewardGetWayActivity activity, RewardToResponseBean[] beans)
  {
    Intrinsics.checkNotNullParameter(activity, "this$0");
    ToastUtils.showShort("解绑成功");
    Intrinsics.checkNotNullExpressionValue(beans, "it");
    activity.updateBindStatus(beans);
  }
  
  /**
   * Binds WeChat with code 2 when an auth code is posted on the wxAuthCode bus. The remaining
   * arguments match those in AliPayAuthCallback.
   */
  public static final void onWxAuthCode(RewardGetWayActivity activity, String authCode)
  {
    Intrinsics.checkNotNullParameter(activity, "this$0");
    BindAccountViewModel model = activity.getViewModel();
    Intrinsics.checkNotNullExpressionValue(authCode, "it");
    model.bindAccount(2, authCode, 0, 0, 14);
  }
  
  /**
   * getLoadService may return null, and in that case nothing happens.
   */
  public static final void stopLoading(RewardGetWayActivity activity)
  {
    Intrinsics.checkNotNullParameter(activity, "this$0");
    LoadService<Object> loadService = activity.getLoadService();
    if (loadService != null) {
      loadService.showSuccess();
    }
  }
  
  /**
   * Reading the lazy value creates the view model on first use through the enclosing activity's
   * getActivityViewModel.
   */
  public final BindAccountViewModel getViewModel()
  {
    return viewModel.getValue();
  }
  
  /**
   * Redraws one row per bean and never hides a row. Types missing from the array keep their
   * previous visibility and authed flag. An empty array changes nothing, and unknown types fall
   * through to default.
   */
  public final void updateBindStatus(RewardToResponseBean[] beans)
  {
    // type: 1 = Alipay, 2 = WeChat, 3 = QQ
    for (RewardToResponseBean bean : beans)
    {
      switch (bean.getType())
      {
      case 1: 
      {
        Group group = (Group)findViewById(R.id.activity_reward_get_way_alipay_group);
        Intrinsics.checkNotNullExpressionValue(group, "activity_reward_get_way_alipay_group");
        ViewExtKt.visible(group);
        // Divider state goes to whichever bean writes it last. For types [1, 2], divide_view1 ends
        // invisible because case 2 runs after case 1. For [2, 1] it ends visible. The array order
        // therefore decides the dividers.
        View divider = findViewById(R.id.divide_view1);
        Intrinsics.checkNotNullExpressionValue(divider, "divide_view1");
        ViewExtKt.visible(divider);
        View nextDivider = findViewById(R.id.divide_view2);
        Intrinsics.checkNotNullExpressionValue(nextDivider, "divide_view2");
        ViewExtKt.invisible(nextDivider);
        ((ImageView)findViewById(R.id.activity_reward_get_way_bind_alipay_iv)).setSelected(bean.isDefault() == 1);
        // isDefault == 1 selects the row icon above, which the Bind click listeners check before
        // asking for a change. isAuthed == 1 picks the avatar-and-nickname layout over the
        // not-bound text.
        if (bean.isAuthed() == 1)
        {
          CircleImageView header = (CircleImageView)findViewById(R.id.activity_reward_get_way_alipay_header_image_tv);
          Intrinsics.checkNotNullExpressionValue(header, "activity_reward_get_way_alipay_header_image_tv");
          ViewExtKt.visible(header);
          // Glide ties this image load to the activity's lifecycle.
          Glide.with(this).load(bean.getAvatar()).into((CircleImageView)findViewById(R.id.activity_reward_get_way_alipay_header_image_tv));
          ((TextView)findViewById(R.id.activity_reward_get_way_alipay_nick_name_tv)).setText(bean.getNickname());
          ((TextView)findViewById(R.id.activity_reward_get_way_alipay_bind_status_tv)).setVisibility(View.GONE);
        }
        else
        {
          CircleImageView header = (CircleImageView)findViewById(R.id.activity_reward_get_way_alipay_header_image_tv);
          Intrinsics.checkNotNullExpressionValue(header, "activity_reward_get_way_alipay_header_image_tv");
          ViewExtKt.gone(header);
          ((TextView)findViewById(R.id.activity_reward_get_way_alipay_nick_name_tv)).setText(getString(R.string.account_alipay_not_bound));
          // When not bound, the status text shows the underlined go-binding label, and a tap on it
          // makes AlipayStatusClickListener start a login.
          TextView statusView = (TextView)findViewById(R.id.activity_reward_get_way_alipay_bind_status_tv);
          ViewExtKt.visible(statusView);
          String goBindingText = getString(R.string.go_binding);
          Intrinsics.checkNotNullExpressionValue(goBindingText, "getString(R.string.go_binding)");
          statusView.setText(StringExtKt.underline(goBindingText));
        }
        // Cached for AlipayStatusClickListener, which unbinds when this is true and logs in when
        // it is false.
        alipayAuthed = bean.isAuthed() == 1;
        break;
      }
      case 2: 
      {
        Group group = (Group)findViewById(R.id.activity_reward_get_way_wx_group);
        Intrinsics.checkNotNullExpressionValue(group, "activity_reward_get_way_wx_group");
        ViewExtKt.visible(group);
        View divider = findViewById(R.id.divide_view1);
        Intrinsics.checkNotNullExpressionValue(divider, "divide_view1");
        // WeChat only hides divide_view1 and leaves the other dividers as the earlier beans set
        // them.
        ViewExtKt.invisible(divider);
        ((ImageView)findViewById(R.id.activity_reward_get_way_bind_wx_iv)).setSelected(bean.isDefault() == 1);
        if (bean.isAuthed() == 1)
        {
          CircleImageView header = (CircleImageView)findViewById(R.id.activity_reward_get_way_wx_header_image_tv);
          Intrinsics.checkNotNullExpressionValue(header, "activity_reward_get_way_wx_header_image_tv");
          ViewExtKt.visible(header);
          Glide.with(this).load(bean.getAvatar()).into((CircleImageView)findViewById(R.id.activity_reward_get_way_wx_header_image_tv));
          ((TextView)findViewById(R.id.activity_reward_get_way_wx_nick_name_tv)).setText(bean.getNickname());
          ((TextView)findViewById(R.id.activity_reward_get_way_wx_bind_status_tv)).setVisibility(View.GONE);
        }
        else
        {
          CircleImageView header = (CircleImageView)findViewById(R.id.activity_reward_get_way_wx_header_image_tv);
          Intrinsics.checkNotNullExpressionValue(header, "activity_reward_get_way_wx_header_image_tv");
          ViewExtKt.gone(header);
          ((TextView)findViewById(R.id.activity_reward_get_way_wx_nick_name_tv)).setText(getString(R.string.account_wx_not_bound));
          TextView statusView = (TextView)findViewById(R.id.activity_reward_get_way_wx_bind_status_tv);
          ViewExtKt.visible(statusView);
          String goBindingText = getString(R.string.go_binding);
          Intrinsics.checkNotNullExpressionValue(goBindingText, "getString(R.string.go_binding)");
          statusView.setText(StringExtKt.underline(goBindingText));
        }
        // Cached for WxStatusClickListener's unbind-or-login choice.
        wxAuthed = bean.isAuthed() == 1;
        break;
      }
      case 3: 
      {
        Group group = (Group)findViewById(R.id.activity_reward_get_way_qq_group);
        Intrinsics.checkNotNullExpressionValue(group, "activity_reward_get_way_qq_group");
        ViewExtKt.visible(group);
        // QQ shows divide_view2, which undoes case 1's hiding of it when QQ comes after Alipay in
        // the array.
        View divider = findViewById(R.id.divide_view2);
        Intrinsics.checkNotNullExpressionValue(divider, "divide_view2");
        ViewExtKt.visible(divider);
        View nextDivider = findViewById(R.id.divide_view3);
        Intrinsics.checkNotNullExpressionValue(nextDivider, "divide_view3");
        ViewExtKt.invisible(nextDivider);
        ((ImageView)findViewById(R.id.activity_reward_get_way_bind_qq_iv)).setSelected(bean.isDefault() == 1);
        if (bean.isAuthed() == 1)
        {
          CircleImageView header = (CircleImageView)findViewById(R.id.activity_reward_get_way_qq_header_image_tv);
          Intrinsics.checkNotNullExpressionValue(header, "activity_reward_get_way_qq_header_image_tv");
          ViewExtKt.visible(header);
          Glide.with(this).load(bean.getAvatar()).into((CircleImageView)findViewById(R.id.activity_reward_get_way_qq_header_image_tv));
          ((TextView)findViewById(R.id.activity_reward_get_way_qq_nick_name_tv)).setText(bean.getNickname());
          ((TextView)findViewById(R.id.activity_reward_get_way_qq_bind_status_tv)).setVisibility(View.GONE);
        }
        else
        {
          CircleImageView header = (CircleImageView)findViewById(R.id.activity_reward_get_way_qq_header_image_tv);
          Intrinsics.checkNotNullExpressionValue(header, "activity_reward_get_way_qq_header_image_tv");
          ViewExtKt.gone(header);
          ((TextView)findViewById(R.id.activity_reward_get_way_qq_nick_name_tv)).setText(getString(R.string.account_qq_not_bound));
          TextView statusView = (TextView)findViewById(R.id.activity_reward_get_way_qq_bind_status_tv);
          ViewExtKt.visible(statusView);
          String goBindingText = getString(R.string.go_binding);
          Intrinsics.checkNotNullExpressionValue(goBindingText, "getString(R.string.go_binding)");
          statusView.setText(StringExtKt.underline(goBindingText));
        }
        // Cached for QqStatusClickListener, which acts only when this is true.
        qqAuthed = bean.isAuthed() == 1;
        break;
      }
      default: 
        break;
      }
    }
  }
  
  @Override
  public int getContentView()
  {
    return R.layout.activity_reward_get_way;
  }
  
  /**
   * Every clickable view gets the same 800 ms debounce window. Each listener holds this activity
   * so it can reach the view model and the authed flags.
   */
  @Override
  public void initListener()
  {
    ImageView backView = (ImageView)findViewById(R.id.app_top_navigation_back_iv);
    backView.setOnClickListener(new BackClickListener(backView, 800L, this));
    LinearLayout wxLayout = (LinearLayout)findViewById(R.id.activity_reward_get_way_bind_wx_layout);
    wxLayout.setOnClickListener(new WxBindClickListener(wxLayout, 800L, this));
    LinearLayout alipayLayout = (LinearLayout)findViewById(R.id.activity_reward_get_way_bind_alipay_layout);
    alipayLayout.setOnClickListener(new AlipayBindClickListener(alipayLayout, 800L, this));
    LinearLayout qqLayout = (LinearLayout)findViewById(R.id.activity_reward_get_way_bind_qq_layout);
    qqLayout.setOnClickListener(new QqBindClickListener(qqLayout, 800L, this));
    TextView wxStatusView = (TextView)findViewById(R.id.activity_reward_get_way_wx_bind_status_tv);
    wxStatusView.setOnClickListener(new WxStatusClickListener(wxStatusView, 800L, this));
    TextView alipayStatusView = (TextView)findViewById(R.id.activity_reward_get_way_alipay_bind_status_tv);
    alipayStatusView.setOnClickListener(new AlipayStatusClickListener(alipayStatusView, 800L, this));
    TextView qqStatusView = (TextView)findViewById(R.id.activity_reward_get_way_qq_bind_status_tv);
    qqStatusView.setOnClickListener(new QqStatusClickListener(qqStatusView, 800L, this));
  }
  
  @Override
  public void initLiveDataObserver()
  {
    // LiveData delivers to these observers only while the activity is at least started, and
    // removes them when it is destroyed.
    getViewModel().getRewardToListLiveData().observe(this, beans -> onBeansLoaded(this, beans));
    getViewModel().getChangeRewardData().observe(this, beans -> onChangeSuccess(this, beans));
    getViewModel().getRewardToData().observe(this, beans -> onBindWxSuccess(this, beans));
    getViewModel().getBindResultLiveData().observe(this, beans -> onUnbindWxSuccess(this, beans));
    // The WeChat login is started without a callback. Its code is taken from this bus channel,
    // keyed by the exact string "wxAuthCode".
    LiveEventBus.get("wxAuthCode", String.class).observe(this, authCode -> onWxAuthCode(this, authCode));
  }
  
  @Override
  public void initView()
  {
    // Posting defers showSuccess until the current main-thread message has finished, including the
    // rest of initView.
    new Handler().post(() -> stopLoading(this));
    setTopNavigationBackground(-1, R.drawable.ic_third_active_activity_1, 0);
    String title = getString(R.string.reward_get_way);
    Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.reward_get_way)");
    setTitle(title, 0, 14.0f);
    // The result arrives through getRewardToListLiveData and is drawn by onBeansLoaded.
    getViewModel().requestRewardToList();
  }
  
  /**
   * Starts the screen with an explicit Intent. The marker constructor only delegates to the
   * no-argument one.
   */
  public static final class Launcher
  {
    public Launcher() {}
    
    public final void start(Context context)
    {
      Intrinsics.checkNotNullParameter(context, "context");
      context.startActivity(new Intent(context, RewardGetWayActivity.class));
    }
    
    public Launcher(DefaultConstructorMarker marker)
    {
      this();
    }
  }
  
  /**
   * Factory for the lazy viewModel. invoke runs once, on the first getValue.
   */
  final class ViewModelInitializer
    extends Lambda<BindAccountViewModel>
    implements Function0<BindAccountViewModel>
  {
    ViewModelInitializer()
    {
      super(0);
    }
    
    @Override
    public final BindAccountViewModel invoke()
    {
      return getActivityViewModel(BindAccountViewModel.class);
    }
  }
}
