// Stand-in for a part of the lansalix voice-ad SDK (com.lansalix.ad.replacelib.ofs.Presenter; not published): a page's
// presenter, attached to the page's view while the page lives.
package com.lansalix.ad.replacelib.ofs;

public class Presenter<V extends MvpView> {
    protected V view;

    public void attach(V view) {
        this.view = view;
    }

    public void detach() {
        view = null;
    }
}
