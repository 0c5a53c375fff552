/*
 * Wraps one shared default MMKV instance in static helpers: values go in through putBaseType or
 * putParcelable and come back through typed getters with caller-chosen defaults. The instance is
 * created lazily on first use, so MMKV must already be initialized by then.
 */
package com.xz.fksj.utils

import android.os.Parcelable
import com.tencent.mmkv.MMKV

class SpUtils {//基于 MMKV 的键值存储工具类

    companion object{

        /**
         * The default lazy mode is synchronized, so concurrent first calls still share one
         * instance.
         */
        private val INSTANCE: MMKV by lazy { MMKV.defaultMMKV() }
        /**
         * Each when branch smart-casts value so the matching encode overload is called; a Short,
         * Char or any object falls through to the exception.
         */
        fun putBaseType(key :String,value:Any){
            when (value) {
                is String -> INSTANCE.encode(key, value)
                is Int -> INSTANCE.encode(key, value)
                is Boolean -> INSTANCE.encode(key, value)
                is Float -> INSTANCE.encode(key, value)
                is Long -> INSTANCE.encode(key, value)
                is Double -> INSTANCE.encode(key, value)
                is ByteArray -> INSTANCE.encode(key, value)
                else -> {
                    throw IllegalArgumentException("Unsupported data types, only basic types are supported")
                }
            }
        }

        fun putParcelable(key: String, value: Parcelable) {
            INSTANCE.encode(key, value)
        }


        fun getString(key: String,defaultValue:String ="") :String{
            // decodeString can return null, so the default is applied again to keep the result
            // non-null.
            return INSTANCE.decodeString(key ,defaultValue) ?: defaultValue
        }

         fun getInt(key: String,defaultInt:Int =0) :Int{
            return INSTANCE.decodeInt(key,defaultInt)
        }

        fun getBoolean(key: String,defaultBoolean:Boolean =false):Boolean {
            return INSTANCE.decodeBool(key,defaultBoolean)
        }

        fun getFloat(key: String,defaultFloat:Float =0f) :Float{
            return INSTANCE.decodeFloat(key,defaultFloat)
        }

        fun getLong(key: String,defaultLong:Long =0) :Long {
            return INSTANCE.decodeLong(key,defaultLong)
        }

        fun getDouble(key: String,defaultDouble:Double =0.00):Double {
            return INSTANCE.decodeDouble(key,defaultDouble)
        }

        fun getByteArray(key: String):ByteArray {
            // A missing key gives an empty array rather than null.
            return INSTANCE.decodeBytes(key, byteArrayOf()) ?: byteArrayOf()
        }

        fun <T : Parcelable> getParcelable(key: String, clazz: Class<T>): T? {
            return INSTANCE.decodeParcelable(key, clazz)
        }
        fun clearAll(){
            INSTANCE.clearAll()
        }

        fun removeKey(key: String){
            INSTANCE.removeValueForKey(key)
        }
    }
}
