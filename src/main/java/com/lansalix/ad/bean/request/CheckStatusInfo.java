/*
 * Builds a status-check request whose sign is a hash over the key and the request fields joined
 * into one string; the key itself is never stored in the object.
 */
package com.lansalix.ad.bean.request;

import com.lansalix.ad.replacelib.ofs.AppUtils;

public class CheckStatusInfo {
    public int appId;
    public String oaid;
    public String deviceIdentity;
    public String mediaUserId;
    public int platform = 1;
    public String reward;
    public int age;
    public int sex;
    public String sign;

    public CheckStatusInfo(int appId,
                           String oaid,
                           String deviceIdentity,
                           String key,
                           String mediaUserId,
                           int age,
                           String reward,
                           int sex) {
        this.appId = appId;
        this.oaid = oaid;
        this.deviceIdentity = deviceIdentity;
        this.mediaUserId = mediaUserId;
        this.age = age;
        this.reward = reward;
        this.sex = sex;
        // Runs after every field that createSing reads is assigned; moved above those lines, age,
        // mediaUserId, reward and sex would enter the hash as 0 or null.
        this.sign = createSing(appId, oaid, deviceIdentity, key);
    }

    public String createSing(int appId,
                             String oaid,
                             String deviceIdentity,
                             String key) {
        // Plain concatenation with no separators. For example, key "k", age 20, appId 5, device
        // "d", user "u", oaid "o", platform 1, reward "r" and sex 1 give "k205duo1r1", and a null
        // string contributes "null".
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
