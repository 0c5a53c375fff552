package com.xz.fksj.bean.response

import android.os.Parcel
import android.os.Parcelable

/**
 * 新人推荐任务的预下载信息。An empty appName means there is nothing to download.
 */
data class PreDownloadResponseBean(
    val appName: String = "",
    val downloadUrl: String = "",
    val packageSize: String = ""
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(appName)
        parcel.writeString(downloadUrl)
        parcel.writeString(packageSize)
    }

    override fun describeContents(): Int = 0

    /** LoginSuccessResponseBean flattens this bean inline and reads it back here, in write order. */
    companion object CREATOR : Parcelable.Creator<PreDownloadResponseBean> {
        override fun createFromParcel(parcel: Parcel): PreDownloadResponseBean = PreDownloadResponseBean(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: ""
        )

        override fun newArray(size: Int): Array<PreDownloadResponseBean?> = arrayOfNulls(size)
    }
}
