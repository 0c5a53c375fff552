/*
 * Serializable payload of audio URLs, texts, durations and display flags, read through its public
 * fields; the nested text bean is also Serializable, which Java serialization of this object
 * requires.
 */
package com.lansalix.ad.bean.response;

import java.io.Serializable;

public class HelpReadBean implements Serializable {

    public String advertiseAudio;
    public long advertiseAudioDuration;
    public String advertiseText;
    public String beginAudio;
    public String beginText;
    public String endAudio;
    public String lowVolume;
    public int lowVolumeStayTime;
    public boolean showPop;
    public String sloganAudio;
    public long sloganAudioDuration;
    public int sloganPlayNum;
    public String sloganText;
    public boolean showExit;
    public AdTextBean text;
}
