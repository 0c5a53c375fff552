/*
 * Response type that adds no members to ResponseExtendDataClass.
 */
package com.xz.fksj.bean.request;

import com.xz.corelibrary.core.net.ResponseExtendDataClass;

public final class HomeGiveUpResponseBean extends ResponseExtendDataClass {
}
