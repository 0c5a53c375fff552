/*
 * Carries one page of reward records, with its page number and an end flag, and moves it through
 * an Android Parcel. Writing puts isEnd as 1 or 0, then the record count and each DataBean inline,
 * then currentPage. Reading takes the same values back in that order. Each DataBean writes four
 * strings and one int, and its creator reads them in the same sequence.
 */
package com.xz.fksj.bean.response

import android.os.Parcel
import android.os.Parcelable

data class CPLRankLRewardListBean(
    val isEnd: Boolean = false,
    val list: List<DataBean> = listOf(),
    val currentPage: Int = 0
):Parcelable{
    data class DataBean(
        val createTime: String = "",
        val money: String = "",
        val rewardTo: String = "",
        val ruleType: Int = 0,
        val title: String = ""
    ):Parcelable{

        companion object CREATOR : Parcelable.Creator<DataBean> {
            override fun createFromParcel(parcel: Parcel): DataBean {
                // Arguments are evaluated left to right, so the reads line up with the constructor
                // order: createTime, money, rewardTo, ruleType, title.
                return DataBean(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!
                )
            }



            override fun newArray(size: Int): Array<DataBean?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(createTime)
            parcel.writeString(money)
            parcel.writeString(rewardTo)
            parcel.writeInt(ruleType)
            parcel.writeString(title)
        }
    }

    companion object CREATOR : Parcelable.Creator<CPLRankLRewardListBean> {
        override fun createFromParcel(parcel: Parcel): CPLRankLRewardListBean {
            // Any nonzero int counts as true, which matches the 1 or 0 written for isEnd.
            val isEnd = parcel.readInt() != 0

            val listSize = parcel.readInt()
            val dataList = ArrayList<DataBean>(listSize)
            repeat(listSize){
                dataList.add(DataBean.createFromParcel(parcel))
            }
            val currentPage = parcel.readInt()
            return CPLRankLRewardListBean(
                isEnd, dataList, currentPage
            )
        }

        override fun newArray(size: Int): Array<CPLRankLRewardListBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if(this.isEnd) 1 else 0)

        parcel.writeInt(this.list.size)
        this.list.forEach {
            it.writeToParcel(parcel,flags)
        }

        // currentPage is written after the list, so the reader reaches it only after it has
        // consumed every record.
        parcel.writeInt(currentPage)
    }

}
