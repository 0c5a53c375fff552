/*
 * Describes one advert slot sent by the server. Flags such as isNeedClick and isAsyncCheck are
 * Ints, not Booleans, and every property is a mutable var with a zero or empty default.
 */
package com.xz.fksj.bean.response

import com.xz.corelibrary.core.net.ResponseExtendDataClass

data class AdvertResponseBean (

    var position : Int = 0,
//广告位code
    var advertCode : String = "",
//广告平台
    var advertPlatform : Int = 0,
//广告类型
    var advertType : Int = 0,
//关联物品id
    var itemId : Int = 0,
//关联任务id
    var taskId : Int = 0,
//是否广告需要点击
    var isNeedClick : Int = 0,
//点击说明
    var needClickMsg : String = "",
//是异步校验预加载广告
    var isAsyncCheck : Int = 0

):ResponseExtendDataClass()
