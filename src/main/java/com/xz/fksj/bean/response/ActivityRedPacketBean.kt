/*
 * Carries a red-packet popup's text, reward target, reward list and button label, and turns it
 * into an Android Parcel and back. writeToParcel writes the fields in a fixed order and puts the
 * list's size before its entries, and createFromParcel reads them back in exactly that order.
 */
package com.xz.fksj.bean.response

import android.os.Parcel
import android.os.Parcelable

data class ActivityRedPacketBean(
  val title: String = "",
  val money: String = "",
  val subTitle: String = "",
  val rewardTo: Int = 0,
  val rewardList: MutableList<NewUserTaskRewardBean.RedPacket100Data.Reward> = arrayListOf(),
  val button: String = ""
) : Parcelable{

  override fun writeToParcel(out: Parcel, index: Int) {
    out.writeString(title)
    out.writeString(money)
    out.writeString(subTitle)
    out.writeInt(rewardTo)
    // The size tells createFromParcel how many Reward entries to read, and a wrong count would
    // shift every field read after it.
    out.writeInt(rewardList.size)
    rewardList.forEach {
      it.writeToParcel(out, index)
    }
    out.writeString(button)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<ActivityRedPacketBean> {
    override fun createFromParcel(parcel: Parcel): ActivityRedPacketBean {
      val title: String = parcel.readString()
      val money: String = parcel.readString()
      val subTitle: String = parcel.readString()
      val rewardTo: Int = parcel.readInt()
      val rewardListSize: Int = parcel.readInt()
      val rewardList: MutableList<NewUserTaskRewardBean.RedPacket100Data.Reward> = arrayListOf()
      for (index in 0 until rewardListSize) {
        // Each Reward reads from the shared parcel position, so the entries come back in the order
        // they were written.
        rewardList.add(NewUserTaskRewardBean.RedPacket100Data.Reward.createFromParcel(parcel))
      }
      val button: String = parcel.readString()
      return ActivityRedPacketBean(title,money,subTitle,rewardTo,rewardList,button)
    }

    override fun newArray(size: Int): Array<ActivityRedPacketBean?> {
      return arrayOfNulls(size)
    }
  }

}
