// Stand-in for a part of the lansalix voice-ad SDK (com.lansalix.ad.replacelib.ofs.PageView; not published): a page told of
// changes of its state.
package com.lansalix.ad.replacelib.ofs;

public interface PageView {
    void onPageChange(int state);
}
