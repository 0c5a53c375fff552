// Stand-in for a part of the lansalix voice-ad SDK (com.lansalix.ad.replacelib.ofs.BaseActivity; not published): the base
// of its pages: sets the page's layout, makes its presenter and attaches the page to it, keeps the page on ExitManager's
// list while it lives, and shows a loading dialog on request.
package com.lansalix.ad.replacelib.ofs;

import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity<V extends MvpView, P extends Presenter<V>> extends AppCompatActivity {
    public P presenter;
    private ProgressDialog loading;

    public abstract int getLayoutId();

    public abstract P createPresenter();

    public abstract V getView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        presenter = createPresenter();
        presenter.attach(getView());
        ExitManager.push(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detach();
        ExitManager.remove(this);
        hideLoading();
    }

    public void showLoading() {
        if (loading == null) loading = ProgressDialog.show(this, null, "加载中...", true, true);
    }

    public void hideLoading() {
        if (loading != null) loading.dismiss();
        loading = null;
    }
}
