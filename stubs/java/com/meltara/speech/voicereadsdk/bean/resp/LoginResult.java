// Stand-in for the voice-ad SDK's com.meltara.speech.voicereadsdk.bean.resp.LoginResult (voice SDK login reply).
package com.meltara.speech.voicereadsdk.bean.resp;

import java.io.Serializable;
import java.util.List;

public class LoginResult implements Serializable {
    private String token;
    private boolean newUser;
    private String trackId;
    private String resourceName;
    private String resourceLogo;

    public String getToken() {
        return token;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public String getTrackId() {
        return trackId;
    }

    public String getResourceName() {
        return resourceName;
    }

    public String getResourceLogo() {
        return resourceLogo;
    }

}
