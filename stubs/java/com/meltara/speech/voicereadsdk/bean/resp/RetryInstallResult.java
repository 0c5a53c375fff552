// Stand-in for the voice-ad SDK's com.meltara.speech.voicereadsdk.bean.resp.RetryInstallResult (an ad whose app was downloaded but not installed).
package com.meltara.speech.voicereadsdk.bean.resp;

import java.io.Serializable;
import java.util.List;

public class RetryInstallResult implements Serializable {
    private String adId;
    private String logId;
    private String packageName;
    private String sponsorLogo;
    private String sponsorName;
    private String advertDetail;

    public String getAdId() {
        return adId;
    }

    public String getLogId() {
        return logId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSponsorLogo() {
        return sponsorLogo;
    }

    public String getSponsorName() {
        return sponsorName;
    }

    public String getAdvertDetail() {
        return advertDetail;
    }

}
