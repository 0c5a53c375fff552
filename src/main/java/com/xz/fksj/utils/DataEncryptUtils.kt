package com.xz.fksj.utils

import android.util.Base64

/**
 * Body encoding shared with the backend: request bodies, the `system` header and the `data` field
 * of every BaseResponse travel as Base64 (no line breaks) of the UTF-8 JSON text.
 */
fun encrypt(data: String): String =
    Base64.encodeToString(data.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)

/**
 * Reverses [encrypt]. Malformed input throws IllegalArgumentException, which the request helpers
 * report as a parse failure.
 */
fun decrypt(data: String): String =
    String(Base64.decode(data, Base64.NO_WRAP), Charsets.UTF_8)

/**
 * Receiver form of [decrypt] (`response.data.decrypt()`), named apart on the JVM so that Java keeps
 * calling DataEncryptUtilsKt.decrypt(String).
 */
@JvmName("decryptReceiver")
fun String.decrypt(): String = decrypt(this)
