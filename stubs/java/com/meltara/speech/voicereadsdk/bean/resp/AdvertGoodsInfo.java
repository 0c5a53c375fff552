// Stand-in for the voice-ad SDK's com.meltara.speech.voicereadsdk.bean.resp.AdvertGoodsInfo (mall goods offer).
package com.meltara.speech.voicereadsdk.bean.resp;

import java.io.Serializable;
import java.util.List;

public class AdvertGoodsInfo implements Serializable {
    private String goodPic;
    private String goodsName;
    private String originalPrice;
    private String realPrice;
    private String subtitle;
    private String receiveButton;
    private int buttonShowType;
    private int closeShowTime;
    private List<RewardListDTO> rewardList;

    public String getGoodPic() {
        return goodPic;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getRealPrice() {
        return realPrice;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getReceiveButton() {
        return receiveButton;
    }

    public int getButtonShowType() {
        return buttonShowType;
    }

    public int getCloseShowTime() {
        return closeShowTime;
    }

    public List<RewardListDTO> getRewardList() {
        return rewardList;
    }

    public static class RewardListDTO implements Serializable {
        private String rewardTypeName;
        private String rewardTypeRemarks;
        private String tip;
        private double money;

        public String getRewardTypeName() {
            return rewardTypeName;
        }

        public String getRewardTypeRemarks() {
            return rewardTypeRemarks;
        }

        public String getTip() {
            return tip;
        }

        public double getMoney() {
            return money;
        }
    }
}
