/*
 * Response payload for a voice ad, extending BaseResponse with its own type. It is exposed both as
 * public fields and through getters and setters that read and write those same fields without
 * checks.
 */
package com.lansalix.ad.bean.response;

public class VoiceAdDetail extends BaseResponse<VoiceAdDetail> {

    public String adContent;
    public String iconUrl;
    public String packageName;
    public String adName;
    public String downloadUrl;
    /**
     * An int, so it reads 0 when absent rather than null, unlike the String fields.
     */
    public int downloadMethod;
    /**
     * Has accessors but is not part of toString.
     */
    public String audio;
    public String logId;

    public String titleId;
    public String sloganId;
    public String pageId;
    public String adId;

    /**
     * Each getter returns the field directly; no default is substituted for a missing value.
     */
    public String getAdContent() {
        return adContent;
    }

    public String getAdId() {
        return adId;
    }

    public String getAdName() {
        return adName;
    }

    public String getAudio() {
        return audio;
    }

    public int getDownloadMethod() {
        return downloadMethod;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLogId() {
        return logId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPageId() {
        return pageId;
    }

    public String getSloganId() {
        return sloganId;
    }

    public String getTitleId() {
        return titleId;
    }

    /**
     * Setters overwrite without validation, so null is accepted and later shows up in toString.
     */
    public void setAdContent(String adContent) {
        this.adContent = adContent;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public void setDownloadMethod(int downloadMethod) {
        this.downloadMethod = downloadMethod;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setSloganId(String sloganId) {
        this.sloganId = sloganId;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    /**
     * Builds a single-line dump of eleven fields. Strings are wrapped in single quotes and
     * downloadMethod is not, and a null string prints as 'null'; for example, adName "A" yields
     * adName='A'. audio is left out.
     */
    @Override
    public String toString() {
        return "VoiceAdDetail{adContent='" + this.adContent + '\'' + ", iconUrl='" + this.iconUrl + '\'' + ", packageName='" + this.packageName + '\'' + ", adName='" + this.adName + '\'' + ", downloadUrl='" + this.downloadUrl + '\'' + ", downloadMethod=" + this.downloadMethod + ", logId='" + this.logId + '\'' + ", titleId='" + this.titleId + '\'' + ", sloganId='" + this.sloganId + '\'' + ", pageId='" + this.pageId + '\'' + ", adId='" + this.adId + '\'' + '}';
    }
}
