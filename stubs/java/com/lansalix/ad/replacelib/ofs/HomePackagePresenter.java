// Stand-in for a part of the lansalix voice-ad SDK (com.lansalix.ad.replacelib.ofs.HomePackagePresenter; not published):
// loads a page of more ads from the SDK's server for the more-ads page.
package com.lansalix.ad.replacelib.ofs;

import com.google.gson.JsonObject;
import com.lansalix.ad.bean.response.HomeRedPackageBean;

public class HomePackagePresenter extends Presenter<MvpView> {
    private final PackageListView listView;

    public HomePackagePresenter(PackageListView listView) {
        this.listView = listView;
    }

    public void request(int pageNum, int pageSize, String logId) {
        JsonObject body = new JsonObject();
        body.addProperty("pageNum", pageNum);
        body.addProperty("pageSize", pageSize);
        body.addProperty("logId", logId);
        AppUtils.post(ApiConstants.MORE_AD_URL, body.toString(), new DataCallback() {
            @Override
            public void getDataSuccess(Object data) {
                listView.onPackageListLoaded((HomeRedPackageBean) data);
            }

            @Override
            public void getDataFail(String msg, int code) {
                AppUtils.showToast(msg);
                listView.onPackageListLoaded(null);
            }
        }, HomeRedPackageBean.class);
    }
}
