package com.lansalix.ad.bean.response;

/**
 * Nested text beans are left out, so this holds only the flat ad fields. downloadMethod stays 0
 * when the response omits it.
 */
public class VoiceAdDetail extends BaseResponse<VoiceAdDetail> {

    public String adContent;
    public String iconUrl;
    public String packageName;
    public String adName;
    public String downloadUrl;
    public int downloadMethod;
    public String audio;
    public String logId;

    public String titleId;
    public String sloganId;
    public String pageId;
    public String adId;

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

    public void setAdContent(String str) {
        this.adContent = str;
    }

    public void setAdId(String str) {
        this.adId = str;
    }

    public void setAdName(String str) {
        this.adName = str;
    }

    public void setAudio(String str) {
        this.audio = str;
    }

    public void setDownloadMethod(int downloadMethod) {
        this.downloadMethod = downloadMethod;
    }

    public void setDownloadUrl(String str) {
        this.downloadUrl = str;
    }

    public void setIconUrl(String str) {
        this.iconUrl = str;
    }

    public void setLogId(String str) {
        this.logId = str;
    }

    public void setPackageName(String str) {
        this.packageName = str;
    }

    public void setPageId(String str) {
        this.pageId = str;
    }

    public void setSloganId(String str) {
        this.sloganId = str;
    }

    public void setTitleId(String str) {
        this.titleId = str;
    }

    /**
     * The audio field is left out of the output, while every other field is included. Add any new
     * field here by hand, or it will be missing from the logs.
     */
    @Override
    public String toString() {
        return "VoiceAdDetail{adContent='" + this.adContent + '\'' + ", iconUrl='" + this.iconUrl + '\'' + ", packageName='" + this.packageName + '\'' + ", adName='" + this.adName + '\'' + ", downloadUrl='" + this.downloadUrl + '\'' + ", downloadMethod=" + this.downloadMethod + ", logId='" + this.logId + '\'' + ", titleId='" + this.titleId + '\'' + ", sloganId='" + this.sloganId + '\'' + ", pageId='" + this.pageId + '\'' + ", adId='" + this.adId + '\'' + '}';
    }
}
