package com.xz.fksj.bean.common

import android.os.Build
import com.xz.fksj.app.MyApplication
import com.xz.fksj.utils.EquipmentUtils
import com.xz.fksj.utils.SpUtils
import com.xz.fksj.utils.getChannel
import com.meituan.android.walle.WalleChannelReader as ChannelUtil

/**
 * description :公用参数
 */
data class CommonRequestBean constructor(
    val uuid: String = EquipmentUtils.writeAndReadUUIDToFile(), // uuid
    val ymId: String = EquipmentUtils.getYmId(MyApplication.context), // ymID
    val imei: String = EquipmentUtils.getIMEI(MyApplication.context), // imei
    val imeiAll: String = EquipmentUtils.getIMEIAll(MyApplication.context), // imeiall
    val oaid: String = SpUtils.getString("oaid"), // oaid
    val joinId: Int = 1, // join_id
    val imsi: String = EquipmentUtils.getIMSI(MyApplication.context), // imsi
    val token: String = SpUtils.getString("token"), // token
    val isRoot: Int = EquipmentUtils.isRoot(), // isRoot
    val isEmulator: Int = EquipmentUtils.isEmulator(MyApplication.context), // isEmulator
    val versionCode: Int = 38, // versionCode
    val versionName: String = "1.3.7",// versionName
    val channelId: String = MyApplication.context.getChannel(), // channelId
    val platform: Int = 1, // platform
    val androidId: String = EquipmentUtils.getAndroidId(MyApplication.context),
    val systemVersion: String = Build.VERSION.RELEASE, // 系统版本
    val systemVersionCode: Int = Build.VERSION.SDK_INT, // 系统版本
    val adChannel: String = if (ChannelUtil.getChannel(MyApplication.context) == null) "" else ChannelUtil.getChannel(
        MyApplication.context
    ), // 广告渠道号
    val deviceBrand: String = Build.BRAND, // 手机品牌
    val deviceType: String = Build.MODEL, // 手机型号
    val macAddress: String = EquipmentUtils.getWifiMacAddress(), // mac地址
    val isShowYw: Boolean = true
)
