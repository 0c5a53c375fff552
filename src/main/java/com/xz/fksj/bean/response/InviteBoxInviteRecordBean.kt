/*
 * Carries one page of invite records across Android Parcels by hand: writeToParcel writes the page
 * number, the end flag as an int, the item count and then each item, and CREATOR reads them back
 * in that same order.
 */
package com.xz.fksj.bean.response

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.parcelableCreator

data class InviteBoxInviteRecordBean(
    val currentPage:Int=0,
    val isEnd:Boolean=false,
    val list:List<InviteItem> = listOf(),
):Parcelable{
    override fun describeContents():Int=0

    override fun writeToParcel(out:Parcel,flags:Int){
        out.writeInt(currentPage)
        out.writeInt(if(isEnd) 1 else 0)
        // The count tells the reader how many items follow, so a list of 3 writes 3 and then three
        // item records.
        out.writeInt(list.size)
        list.forEach{
            it.writeToParcel(out,flags)
        }
    }

    @Parcelize
    data class InviteItem(
        val avatar:String="",
        val button:String="",
        val isFinished:Int=0,
        val nickName:String="",
        val tip:String="",
        val title:String="",
    ):Parcelable

    companion object CREATOR:Parcelable.Creator<InviteBoxInviteRecordBean> {
         override fun createFromParcel(parcel:Parcel):InviteBoxInviteRecordBean{
            val currentPage=parcel.readInt()
            // Any nonzero int becomes true, which matches the 1 or 0 written for isEnd.
            val isEnd=parcel.readInt()!=0
            val listSize=parcel.readInt()
            return InviteBoxInviteRecordBean(currentPage,isEnd,mutableListOf<InviteItem>().apply {
                repeat(listSize){
                    add(parcelableCreator<InviteItem>().createFromParcel(parcel))
                }
            })
        }

         override fun newArray(size:Int)=arrayOfNulls<InviteBoxInviteRecordBean>(size)
    }
}
