// Stand-in for a part of the lansalix voice-ad SDK (com.lansalix.ad.replacelib.ofs.AppInfoPresenter; not published): the
// app-info page's presenter; the page asks nothing of it beyond the base presenter.
package com.lansalix.ad.replacelib.ofs;

public class AppInfoPresenter extends Presenter<MvpView> {
}
