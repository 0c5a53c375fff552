/*
 * Builds a login request carrying device and user identifiers, permission flags and a sign. The
 * sign hashes the key with age, appId, deviceIdentity, mediaUserId, oaid, platform, reward and
 * sex, in the same order as CheckStatusInfo, so equal inputs give equal signs. The permission
 * flags, the two uuids and appVersion are sent but not signed.
 */
package com.lansalix.ad.bean.request;

import com.lansalix.ad.replacelib.ofs.AppUtils;

public class LoginInfo {
    public String deviceIdentity;
    public String oaid;
    public int appId;
    public String mediaUserId;
    /**
     * createSign reads this from the field, so changing the default changes every sign.
     */
    public int platform = 1;
    public String appVersion = "3.0.0.0";
    public int age;
    public int sex;
    public String sign;
    public String reward;
    public int allowGetStatus;
    public int allowWrite;
    public int allowMicrophone;
    public String uuid;
    public String androidUuid;

    public LoginInfo(String deviceIdentity,
                     String oaid,
                     int appId,
                     String key,
                     String mediaUserId,
                     int age,
                     int sex,
                     String reward,
                     int allowWRITE_EXTERNAL_STORAGE,
                     int allowGetStatus,
                     int allowRecordAudio,
                     String uuid,
                     String androidUuid) {
        this.deviceIdentity = deviceIdentity;
        this.oaid = oaid;
        this.appId = appId;
        this.mediaUserId = mediaUserId;
        this.age = age;
        this.sex = sex;
        // Computed before this.reward is assigned, which works because reward is passed in as an
        // argument rather than read from the field; platform is already 1 because field
        // initializers run before the constructor body.
        this.sign = createSign(
                key,
                age,
                appId,
                deviceIdentity,
                mediaUserId,
                oaid,
                reward,
                sex);
        this.reward = reward;
        this.allowGetStatus = allowGetStatus;
        // Parameter and field names differ: allowWRITE_EXTERNAL_STORAGE lands in allowWrite and
        // allowRecordAudio in allowMicrophone.
        this.allowWrite = allowWRITE_EXTERNAL_STORAGE;
        this.allowMicrophone = allowRecordAudio;
        this.uuid = uuid;
        this.androidUuid = androidUuid;
    }

    private String createSign(String key,
                              int age,
                              int appId,
                              String deviceIdentity,
                              String mediaUserId,
                              String oaid,
                              String reward,
                              int sex) {


        String needEn = key +
                age +
                appId +
                deviceIdentity +
                mediaUserId +
                oaid +
                platform +
                reward +
                sex;
        return AppUtils.hash(needEn);
    }

}
