// Stand-in for a bean of the lansalix voice-ad SDK (com.lansalix.ad.bean.response.BaseResponse; not published): the
// envelope of the SDK server's answers.
package com.lansalix.ad.bean.response;

import java.io.Serializable;

public class BaseResponse<T> implements Serializable {
    public int code;
    public String msg;
    public T data;

    public T getData() {
        return data;
    }
}
