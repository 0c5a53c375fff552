// Stand-in for a part of the lansalix voice-ad SDK (com.lansalix.ad.replacelib.ofs.DownloadFileInfo; not published): one
// APK download handed to Speech_MyDownloadService.
package com.lansalix.ad.replacelib.ofs;

import java.io.Serializable;

public class DownloadFileInfo implements Serializable {
    public String name;
    public String url;
    public String iconUrl;
    public int type;
}
