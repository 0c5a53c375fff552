// Stand-in for a part of the lansalix voice-ad SDK (com.lansalix.ad.replacelib.ofs.EmptyCallback; not published): the
// callback of fire-and-forget reports: the answer is not used, a failure is logged.
package com.lansalix.ad.replacelib.ofs;

public class EmptyCallback implements DataCallback {
    @Override
    public void getDataSuccess(Object data) {
        AppUtils.logD("report sent");
    }

    @Override
    public void getDataFail(String msg, int code) {
        AppUtils.logE("report failed " + code + ": " + msg);
    }
}
