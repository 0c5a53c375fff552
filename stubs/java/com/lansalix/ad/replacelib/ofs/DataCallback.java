// Stand-in for a part of the lansalix voice-ad SDK (com.lansalix.ad.replacelib.ofs.DataCallback; not published): the answer
// of one request to the SDK's server (AppUtils.send/post), on the main thread.
package com.lansalix.ad.replacelib.ofs;

public interface DataCallback {
    void getDataSuccess(Object data);

    void getDataFail(String msg, int code);
}
