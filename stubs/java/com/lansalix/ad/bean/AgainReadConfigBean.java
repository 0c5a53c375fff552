// Stand-in for a bean of the lansalix voice-ad SDK (com.lansalix.ad.bean.AgainReadConfigBean; not published): whether and
// how AgainReadDialog is shown on leaving the web landing page.
package com.lansalix.ad.bean;

import java.io.Serializable;

public class AgainReadConfigBean implements Serializable {
    public boolean showPop;
    public String title;
    public String confirmText;
    public String cancelText;
}
