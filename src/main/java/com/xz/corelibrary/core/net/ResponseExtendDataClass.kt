package com.xz.corelibrary.core.net

/**
 * 可携带请求附带数据的返回实体基类
 */
open class ResponseExtendDataClass {
    var extendData: Array<out Any?> = arrayOf()
}
