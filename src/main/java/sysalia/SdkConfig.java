/*
 * Carries the host app's settings for the SDK: store and user identifiers, device id, display name
 * and avatar, open source, channel, debug flag and H5 navigation mode. A Builder supplies the
 * values. The identity fields can also be changed later through setters on the built config, which
 * SdkManager.checkConfig validates.
 */
package sysalia;

public class SdkConfig {
    public String mediaId = "";    //店铺ID
    public String mediaUserId = "";    //达人ID
    public String oaid = "";   //移动设备标识符
    public String nickName = "";   //达人昵称
    public String headImageUrl = "";   //达人头像URL
    public String source = "";     //打开来源
    public int platform = 1;   //渠道号
    public boolean debug = false;  //SDK是否开启调试模式
    public int navigationMode = 0; //H5页面导航模式，由宿主直接赋值

    /**
     * Copies every Builder field. navigationMode has no Builder counterpart, so it stays 0 here.
     */
    public SdkConfig(Builder builder) {
        this.mediaId = builder.mediaId;
        this.oaid = builder.oaid;
        this.mediaUserId = builder.mediaUserId;
        this.nickName = builder.nickName;
        this.headImageUrl = builder.headImageUrl;
        this.source = builder.source;
        this.platform = builder.platform;
        this.debug = builder.debug;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public String getMediaUserId() {
        return mediaUserId;
    }

    public String getNickName() {
        return nickName;
    }

    public int getPlatform() {
        return platform;
    }

    public String getSource() {
        return source;
    }

    public String getOaid() {
        return oaid;
    }

    public int getNavigationMode() {
        return navigationMode;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setHeadImageUrl(String headImageUrl) {
        this.headImageUrl = headImageUrl;
    }

    public void setMediaUserId(String mediaUserId) {
        this.mediaUserId = mediaUserId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    /**
     * Builder has setters only for mediaId, platform, source and debug. mediaUserId, oaid,
     * nickName and headImageUrl are set through its public fields, or through the config's setters
     * after build.
     */
    public static class Builder {
        public String mediaId = ""; //店铺ID
        public String mediaUserId = ""; //达人ID
        public String oaid = ""; //获取移动设备标识符oaid
        public String nickName = ""; //达人昵称
        public String headImageUrl = ""; //达人头像地址
        public String source = ""; //打开来源
        public int platform = 1; //宿主信息
        public boolean debug = false; //是否开启调试模式
        public Builder() {

        }

        /**
         * Each call returns a new SdkConfig built from the current Builder values, so one Builder
         * can produce several configs.
         */
        public  SdkConfig build() {
            return new SdkConfig(this);
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setMediaId(String mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public Builder setPlatform(int platform) {
            this.platform = platform;
            return this;
        }

        public Builder setSource(String source) {
            this.source = source;
            return this;
        }
    }
}
