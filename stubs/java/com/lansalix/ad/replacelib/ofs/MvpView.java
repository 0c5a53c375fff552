// Stand-in for a part of the lansalix voice-ad SDK (com.lansalix.ad.replacelib.ofs.MvpView; not published): the view side
// of its pages' MVP pairs; a page hands itself to its presenter as this.
package com.lansalix.ad.replacelib.ofs;

public interface MvpView {
}
