// Stand-in for a bean of the lansalix voice-ad SDK (com.lansalix.ad.bean.response.ReadTextBean; not published): the texts
// of the help-read mode; read by the voice page only (out of the build), so no field is read here.
package com.lansalix.ad.bean.response;

import java.io.Serializable;

public class ReadTextBean implements Serializable {
}
