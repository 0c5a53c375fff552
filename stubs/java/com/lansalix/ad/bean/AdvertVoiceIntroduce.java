// Stand-in for a bean of the lansalix voice-ad SDK (com.lansalix.ad.bean.AdvertVoiceIntroduce; not published): the spoken
// introduction of an ad; read by the voice page only (out of the build), so no field is read here.
package com.lansalix.ad.bean;

import java.io.Serializable;

public class AdvertVoiceIntroduce implements Serializable {
}
