package com.xz.fksj.utils

import android.content.Context
import android.content.SharedPreferences
import android.os.Parcel
import android.os.Parcelable
import android.util.Base64
import com.tencent.mmkv.MMKV
import com.xz.fksj.app.MyApplication

/**
 * Static-only wrapper around the process-wide default MMKV store.
 */
class SpUtils {//基于 MMKV 的键值存储工具类

    companion object{

        /**
         * lazy defers MMKV.defaultMMKV() to first use, so MMKV must be initialised before any call
         * here.
         */
        private val INSTANCE: MMKV? get() = if (mmkvUnavailable) null else mmkv

        private val mmkv: MMKV by lazy { MMKV.defaultMMKV() }

        /**
         * Set by MyApplication when MMKV.initialize fails because MMKV's native library can't load
         * (a plain JVM, as under Robolectric). Only then do the values go to the SharedPreferences
         * fallback below; on a device this stays false and everything is stored in MMKV.
         */
        var mmkvUnavailable = false

        private val fallback: SharedPreferences by lazy {
            MyApplication.context.getSharedPreferences("mmkv_fallback", Context.MODE_PRIVATE)
        }

        private fun toBase64(bytes: ByteArray): String = Base64.encodeToString(bytes, Base64.NO_WRAP)
        /**
         * The runtime type picks the encode overload. Types not listed, such as Short, Byte or
         * Char, throw instead of being stored.
         */
        fun putBaseType(key :String,value:Any){
            val INSTANCE = INSTANCE ?: return putFallback(key, value)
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

        private fun putFallback(key: String, value: Any) {
            val editor = fallback.edit()
            when (value) {
                is String -> editor.putString(key, value)
                is Int -> editor.putInt(key, value)
                is Boolean -> editor.putBoolean(key, value)
                is Float -> editor.putFloat(key, value)
                is Long -> editor.putLong(key, value)
                is Double -> editor.putLong(key, value.toRawBits())
                is ByteArray -> editor.putString(key, toBase64(value))
                else -> {
                    throw IllegalArgumentException("Unsupported data types, only basic types are supported")
                }
            }
            editor.apply()
        }

        fun putParcelable(key: String, value: Parcelable) {
            val INSTANCE = INSTANCE ?: return Parcel.obtain().let {
                value.writeToParcel(it, 0)
                putFallback(key, it.marshall())
                it.recycle()
            }
            INSTANCE.encode(key, value)
        }


        fun getString(key: String,defaultValue:String ="") :String{
            val INSTANCE = INSTANCE ?: return fallback.getString(key, defaultValue) ?: defaultValue
            return INSTANCE.decodeString(key ,defaultValue) ?: defaultValue
        }

         fun getInt(key: String,defaultInt:Int =0) :Int{
            val INSTANCE = INSTANCE ?: return fallback.getInt(key, defaultInt)
            return INSTANCE.decodeInt(key,defaultInt)
        }

        fun getBoolean(key: String,defaultBoolean:Boolean =false):Boolean {
            val INSTANCE = INSTANCE ?: return fallback.getBoolean(key, defaultBoolean)
            return INSTANCE.decodeBool(key,defaultBoolean)
        }

        fun getFloat(key: String,defaultFloat:Float =0f) :Float{
            val INSTANCE = INSTANCE ?: return fallback.getFloat(key, defaultFloat)
            return INSTANCE.decodeFloat(key,defaultFloat)
        }

        fun getLong(key: String,defaultLong:Long =0) :Long {
            val INSTANCE = INSTANCE ?: return fallback.getLong(key, defaultLong)
            return INSTANCE.decodeLong(key,defaultLong)
        }

        fun getDouble(key: String,defaultDouble:Double =0.00):Double {
            val INSTANCE = INSTANCE ?: return if (fallback.contains(key)) Double.fromBits(fallback.getLong(key, 0)) else defaultDouble
            return INSTANCE.decodeDouble(key,defaultDouble)
        }

        /**
         * A missing key yields an empty array, never null.
         */
        fun getByteArray(key: String):ByteArray {
            val INSTANCE = INSTANCE ?: return fallback.getString(key, null)?.let { Base64.decode(it, Base64.NO_WRAP) } ?: byteArrayOf()
            return INSTANCE.decodeBytes(key, byteArrayOf()) ?: byteArrayOf()
        }

        /**
         * Returns null when nothing is stored under key.
         */
        fun <T : Parcelable> getParcelable(key: String, clazz: Class<T>): T? {
            val INSTANCE = INSTANCE ?: return fallback.getString(key, null)?.let { data ->
                val bytes = Base64.decode(data, Base64.NO_WRAP)
                val parcel = Parcel.obtain()
                parcel.unmarshall(bytes, 0, bytes.size)
                parcel.setDataPosition(0)
                @Suppress("UNCHECKED_CAST")
                val creator = clazz.getField("CREATOR").get(null) as Parcelable.Creator<T>
                creator.createFromParcel(parcel).also { parcel.recycle() }
            }
            return INSTANCE.decodeParcelable(key, clazz)
        }
        fun clearAll(){
            val INSTANCE = INSTANCE ?: return fallback.edit().clear().apply()
            INSTANCE.clearAll()
        }

        fun removeKey(key: String){
            val INSTANCE = INSTANCE ?: return fallback.edit().remove(key).apply()
            INSTANCE.removeValueForKey(key)
        }
    }
}
