/*
 * Holds one piggy-bank response: display strings, level numbers, a level list and several nested
 * objects (upgrade check, card data, show188 data, activity red packet). It implements Parcelable
 * so it can be passed between Android components. writeToParcel writes every field in a fixed
 * sequence, and CREATOR.createFromParcel reads them back in exactly that sequence, so the two
 * methods must always change together. Booleans travel as ints, the level list travels as a count
 * followed by its elements, and nested objects are written inline by their own writeToParcel.
 * LevelListBean follows the same scheme for each level entry.
 */
package com.xz.fksj.bean.response

import android.os.Parcel
import android.os.Parcelable

/**
 * 开心存钱罐 响应
 */
data class PiggyBankResponseBean(

    // 提示
    val title:String = "",
    // 当前金额
    val money:String = "",
    // 右侧 Button 下的文案
    val popup:String = "",
    // 高亮所需文字
    val popupHeightLight:String = "",
    // 是否 可升级
    val isLevelUp:Boolean = false,
    // 当前等级数
    val levelNow:Int = 0,
    // 下一等级额度
    val nextLevelMoney:Int = 0,
    // 升级条件-文案
    val upgradeCondition:String = "",
    // 升级条件-高亮文字
    val upgradeConditionHeightLight:String = "",
    // 收益金额列表 弹框背后文字
    val rewardMoneyInfo: String = "",
    // 升级列表
    val levelList:List<LevelListBean> = listOf(),
    // 最高奖励
    val maxRate:Int = 0,
    // 最高等级
    val maxLevel:Int = 0,
    // 升级检测结果
    val levelUpInfo: LevelUpInfo = LevelUpInfo(),
    // 升级 Button
    val levelButton: String = "",
    // 卡卷数据
    val cardMap: GetRewardCardSuccessData = GetRewardCardSuccessData(),
    // 底部 Button
    val button: String = "",
    // 是否 是 18.8 转盘 任务跳转
    val isShow188:Boolean = false,
    // 18.8 转盘 数据
    val show188: TaskRewardBean.Show188Data = TaskRewardBean.Show188Data(),
    // 是否 是 100元 提现红包任务跳转
    val isPacket100Task: Boolean = false,
    // 100元提现红包-Button信息
    val packet100Button: String = "",
    // 是否 显示 活动红包
    val isShowActivityRedPacket:Boolean = false,
    // 活动红包信息
    val activityRedPacket: TaskRewardBean.ActivityRedPacket = TaskRewardBean.ActivityRedPacket(),

) : Parcelable {

    /**
     * Returns 0, meaning this object declares no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields go out in declaration order. createFromParcel reads by position, so adding, removing
     * or reordering a line here without the same change there shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(money)
        parcel.writeString(popup)
        parcel.writeString(popupHeightLight)
        // Booleans are written as 1 or 0, and the reader treats any non-zero int as true.
        parcel.writeInt(if (isLevelUp) 1 else 0)
        parcel.writeInt(levelNow)
        parcel.writeInt(nextLevelMoney)
        parcel.writeString(upgradeCondition)
        parcel.writeString(upgradeConditionHeightLight)
        parcel.writeString(rewardMoneyInfo)
        // The count prefix tells the reader how many LevelListBean blocks follow. For example,
        // three levels write 3 and then three blocks, while an empty list writes only 0.
        parcel.writeInt(levelList.size)
        levelList.forEach { it.writeToParcel(parcel,flags) }
        parcel.writeInt(maxRate)
        parcel.writeInt(maxLevel)
        // Nested objects are written inline with no null flag or length. The stream stays aligned
        // only if each class's createFromParcel consumes exactly what its writeToParcel produced.
        levelUpInfo.writeToParcel(parcel,flags)
        parcel.writeString(levelButton)
        cardMap.writeToParcel(parcel,flags)
        parcel.writeString(button)
        parcel.writeInt(if (isShow188) 1 else 0)
        show188.writeToParcel(parcel,flags)
        parcel.writeInt(if (isPacket100Task) 1 else 0)
        parcel.writeString(packet100Button)
        // 活动红包
        parcel.writeInt(if (isShowActivityRedPacket) 1 else 0)
        activityRedPacket.writeToParcel(parcel, flags)

    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android looks up
     * when unparcelling this class.
     */
    companion object CREATOR : Parcelable.Creator<PiggyBankResponseBean> {

        override fun createFromParcel(source: Parcel): PiggyBankResponseBean {

            // The !! assertions throw if a string slot holds null. writeToParcel only writes
            // non-null property strings, so parcels it produced satisfy this.
            val title = source.readString()!!
            val money = source.readString()!!
            val popup = source.readString()!!
            val popupHeightLight = source.readString()!!
            val isLevelUp = source.readInt() != 0
            val levelNow = source.readInt()
            val nextLevelMoney = source.readInt()
            val upgradeCondition = source.readString()!!
            val upgradeConditionHeightLight = source.readString()!!
            val rewardMoneyInfo = source.readString()!!
            val levelList = mutableListOf<LevelListBean>()
            val levelListCount = source.readInt()
            var tempIndex = 0
            // Reads exactly levelListCount entries, each via LevelListBean.createFromParcel. With
            // a count of 0 the loop is skipped and levelList stays empty.
            while (tempIndex < levelListCount){
                levelList.add(LevelListBean.createFromParcel(source))
                tempIndex++
            }
            val maxRate = source.readInt()
            val maxLevel = source.readInt()
            val levelUpInfo = LevelUpInfo.createFromParcel(source)
            val levelButton = source.readString()!!
            val cardMap = GetRewardCardSuccessData.createFromParcel(source)
            val button = source.readString()!!

            val isShow188 = source.readInt() != 0
            val show188 = TaskRewardBean.Show188Data.createFromParcel(source)

            val isPacket100Task = source.readInt() != 0
            val packet100Button = source.readString()!!

            // 活动红包
            val isShowActivityRedPacket = source.readInt() != 0;
            val activityRedPacket = TaskRewardBean.ActivityRedPacket.createFromParcel(source)

            // Arguments are positional and must follow the constructor's parameter order, which is
            // also the write order.
            return PiggyBankResponseBean(
                title,money,popup,popupHeightLight,isLevelUp,levelNow,nextLevelMoney,upgradeCondition
                ,upgradeConditionHeightLight,rewardMoneyInfo,levelList,maxRate,maxLevel,levelUpInfo,levelButton,cardMap
                ,button,isShow188,show188,isPacket100Task,packet100Button,isShowActivityRedPacket,activityRedPacket
            )
        }

        /**
         * Returns a null-filled array of the requested size, as the Creator contract requires.
         */
        override fun newArray(size: Int): Array<PiggyBankResponseBean?> {
            return arrayOfNulls(size)
        }

    }

    // 开心存钱罐 升级 列表
    data class LevelListBean(
        // 等级数
        val level:Int = 0,
        // 最低收益
        val  minMoney:Int = 0,
        // 收益 平均值
        val rate:Int = 0,
        // 条件 (文字)
        val upgradeCondition: String = "",
        // 收益范围
        val popup: String = "",
        // 高亮文字
        val popupHeightLights: List<String> = listOf(),
        // 举例1 小时奖励N...
        val example: String = "",
        // 举例高亮文字
        val exampleHeightLights:String = "",
        // 锁倒计时文案
        val lockTimeString:String = "",
    ):Parcelable{
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Uses the same positional scheme as the outer class. popupHeightLights goes out through
         * writeStringList, which records its own length, so no separate count is needed.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(level)
            parcel.writeInt(minMoney)
            parcel.writeInt(rate)
            parcel.writeString(upgradeCondition)
            parcel.writeString(popup)
            parcel.writeStringList(popupHeightLights)
            parcel.writeString(example)
            parcel.writeString(exampleHeightLights)
            parcel.writeString(lockTimeString)
        }

        companion object CREATOR : Parcelable.Creator<LevelListBean> {

            /**
             * Called once per list entry by the outer createFromParcel, reading from the current
             * parcel position.
             */
            override fun createFromParcel(source: Parcel): LevelListBean {

                val level = source.readInt()
                val minMoney = source.readInt()
                val rate = source.readInt()
                val upgradeCondition = source.readString()!!
                val popup = source.readString()!!
                // createStringArrayList rebuilds the list written by writeStringList. It returns a
                // nullable type, hence the cast when passing it to the non-null parameter.
                val popupHeightLights = source.createStringArrayList()
                val example = source.readString()!!
                val exampleHeightLights = source.readString()!!
                val lockTimeString = source.readString()!!

                return LevelListBean(level, minMoney, rate, upgradeCondition
                    , popup,popupHeightLights as List<String>
                , example, exampleHeightLights, lockTimeString)
            }

            /**
             * Returns a null-filled array of the requested size, as the Creator contract requires.
             */
            override fun newArray(size: Int): Array<LevelListBean?> {
                return arrayOfNulls(size)
            }

        }
    }
}
