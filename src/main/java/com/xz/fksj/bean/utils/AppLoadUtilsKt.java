/*
 * Exposes settings from a response cached under the "appLoad" key through SpUtils. When nothing is
 * cached, or a field is null, it falls back to built-in addresses. The four static fields are read
 * once, when the class is first loaded, so their getters do not see a response cached later until
 * the process restarts. getNewUserGuide and getServiceUrl instead read the cache on every call.
 */
package com.xz.fksj.bean.utils;

import com.xz.fksj.bean.response.AppLoadResponseBean;
import com.xz.fksj.utils.SpUtils;

public final class AppLoadUtilsKt {
    public static final String userPrivacy;
    public static final String userAgreement;
    public static final String defaultAvatar;
    public static final String faceRecognitionAgreement;

    static {
        String savedUserPrivacy;
        String savedUserAgreement;
        String savedDefaultAvatar;
        String savedFaceRecognitionAgreement;
        // Each of the four lookups reads the cache again; a missing bean and a null field both
        // keep the default.
        AppLoadResponseBean appLoadResponseBean = SpUtils.Companion.getParcelable("appLoad", AppLoadResponseBean.class);
        String privacyUrl = "http://activity.app.example/protectionPolicy";
        if (!(appLoadResponseBean == null || (savedUserPrivacy = appLoadResponseBean.getUserPrivacy()) == null)) {
            privacyUrl = savedUserPrivacy;
        }
        userPrivacy = privacyUrl;
        AppLoadResponseBean appLoadResponseBean2 = SpUtils.Companion.getParcelable("appLoad", AppLoadResponseBean.class);
        String agreementUrl = "http://activity.app.example/serviceAgreement";
        if (!(appLoadResponseBean2 == null || (savedUserAgreement = appLoadResponseBean2.getUserAgreement()) == null)) {
            agreementUrl = savedUserAgreement;
        }
        userAgreement = agreementUrl;
        AppLoadResponseBean appLoadResponseBean3 = SpUtils.Companion.getParcelable("appLoad", AppLoadResponseBean.class);
        String avatarUrl = "http://img.app.example/ox.png";
        if (!(appLoadResponseBean3 == null || (savedDefaultAvatar = appLoadResponseBean3.getDefaultAvatar()) == null)) {
            avatarUrl = savedDefaultAvatar;
        }
        defaultAvatar = avatarUrl;
        AppLoadResponseBean appLoadResponseBean4 = SpUtils.Companion.getParcelable("appLoad", AppLoadResponseBean.class);
        String faceAgreementUrl = "http://activity.app.example/privacyAgreement";
        if (!(appLoadResponseBean4 == null || (savedFaceRecognitionAgreement = appLoadResponseBean4.getFaceRecognitionAgreement()) == null)) {
            faceAgreementUrl = savedFaceRecognitionAgreement;
        }
        faceRecognitionAgreement = faceAgreementUrl;
    }

    public static final String getDefaultAvatar() {
        return defaultAvatar;
    }

    public static final String getFaceRecognitionAgreement() {
        return faceRecognitionAgreement;
    }

    public static final int getNewUserGuide() {
        AppLoadResponseBean appLoadResponseBean = SpUtils.Companion.getParcelable("appLoad", AppLoadResponseBean.class);
        // With no cached response the guide flag is 1; otherwise the bean's own value is returned
        // as is.
        return appLoadResponseBean == null ? 1 : appLoadResponseBean.getNewUserGuide();
    }

    public static final String getServiceUrl() {
        String customerService;
        AppLoadResponseBean appLoadResponseBean = SpUtils.Companion.getParcelable("appLoad", AppLoadResponseBean.class);
        // Read on each call, so a customer-service address cached after class load is picked up at
        // once.
        return (appLoadResponseBean == null || (customerService = appLoadResponseBean.getCustomerService()) == null) ? "http://activity.app.example/customerService" : customerService;
    }

    public static final String getUserAgreement() {
        return userAgreement;
    }

    public static final String getUserPrivacy() {
        return userPrivacy;
    }
}
