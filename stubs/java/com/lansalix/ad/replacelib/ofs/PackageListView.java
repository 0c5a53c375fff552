// Stand-in for a part of the lansalix voice-ad SDK (com.lansalix.ad.replacelib.ofs.PackageListView; not published): the
// view of the more-ads page that gets each loaded page of ads (null when the load failed).
package com.lansalix.ad.replacelib.ofs;

import com.lansalix.ad.bean.response.HomeRedPackageBean;

public interface PackageListView extends MvpView {
    void onPackageListLoaded(HomeRedPackageBean model);
}
