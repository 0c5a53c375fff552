// Stand-in for a bean of the lansalix voice-ad SDK (com.lansalix.ad.bean.WebConfigBean; not published): the title bar and
// closing of the web landing page as its script configures them.
package com.lansalix.ad.bean;

import java.io.Serializable;

public class WebConfigBean implements Serializable {
    public Integer closeType;
    public boolean showToolBar;
    public String title;
    public boolean showTitleText;
    public boolean showTitle;
    public boolean showBackView;
    public String titleColor;
    public String background;
    public String defaultTitle;
    public boolean showRefreshView;
    public String backColor;
    public int countDown;
    public boolean showCountDown;
    public AgainReadConfigBean againRead = new AgainReadConfigBean();
}
