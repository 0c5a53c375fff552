// Stand-in for a bean of the lansalix voice-ad SDK (com.lansalix.ad.bean.AdAppIntroduceInfoList; not published): one line of
// an ad's spoken introduction; its fields are read by the voice page only (out of the build).
package com.lansalix.ad.bean;

import java.io.Serializable;

public class AdAppIntroduceInfoList implements Serializable {
}
