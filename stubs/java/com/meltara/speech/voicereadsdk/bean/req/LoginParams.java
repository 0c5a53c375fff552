// Stand-in for the voice-ad SDK's com.meltara.speech.voicereadsdk.bean.req.LoginParams (login request body).
package com.meltara.speech.voicereadsdk.bean.req;

public class LoginParams {
    public final String imei;
    public final String mac;
    public final String appId;
    public final String appSecret;
    public final String mediaUserId;
    public final int isSavePermission;
    public final int isPhoneStatePermission;
    public final int isAudioPermission;
    public final String oaid;
    public final String androidId;
    public final String resourceId;
    public final String phoneModel;
    public final String brand;
    public final int phoneWidthPx;
    public final int phoneHeightPx;
    public final String osVersionName;
    public final String packageName;
    public final String sha1Signature;

    public LoginParams(String imei, String mac, String appId, String appSecret, String mediaUserId,
                       int isSavePermission, int isPhoneStatePermission, int isAudioPermission,
                       String oaid, String androidId, String resourceId, String phoneModel, String brand,
                       int phoneWidthPx, int phoneHeightPx, String osVersionName, String packageName,
                       String sha1Signature) {
        this.imei = imei;
        this.mac = mac;
        this.appId = appId;
        this.appSecret = appSecret;
        this.mediaUserId = mediaUserId;
        this.isSavePermission = isSavePermission;
        this.isPhoneStatePermission = isPhoneStatePermission;
        this.isAudioPermission = isAudioPermission;
        this.oaid = oaid;
        this.androidId = androidId;
        this.resourceId = resourceId;
        this.phoneModel = phoneModel;
        this.brand = brand;
        this.phoneWidthPx = phoneWidthPx;
        this.phoneHeightPx = phoneHeightPx;
        this.osVersionName = osVersionName;
        this.packageName = packageName;
        this.sha1Signature = sha1Signature;
    }

    @Override
    public String toString() {
        return "LoginParams{appId='" + appId + "', mediaUserId='" + mediaUserId + "', resourceId='" + resourceId
                + "', phoneModel='" + phoneModel + "', brand='" + brand + "', packageName='" + packageName + "'}";
    }
}
