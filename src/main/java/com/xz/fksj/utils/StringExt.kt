package com.xz.fksj.utils

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import org.json.JSONObject
import java.math.BigDecimal

/**
 * Span helpers. Each returns a new SpannableString built from the receiver, so spans already on a
 * Spanned receiver are kept and calls can be chained. The span goes on every occurrence of the
 * target; an empty or missing target leaves the text as it is.
 */
private inline fun CharSequence.spanTarget(target: String?, newSpan: () -> Any): SpannableString {
    val spannable = SpannableString(this)
    if (target.isNullOrEmpty()) return spannable
    val text = toString()
    var start = text.indexOf(target)
    while (start >= 0) {
        spannable.setSpan(newSpan(), start, start + target.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        start = text.indexOf(target, start + target.length)
    }
    return spannable
}

fun CharSequence.highLight(target: String?, color: Int): SpannableString =
    spanTarget(target) { ForegroundColorSpan(color) }

@JvmName("highLightOf")
fun highLight(content: CharSequence, target: String?, color: Int): SpannableString =
    content.highLight(target, color)

/**
 * Every target in the list gets the color.
 */
fun CharSequence.highLight(targets: List<String>?, color: Int): SpannableString =
    targets.orEmpty().fold(SpannableString(this)) { text, target -> text.highLight(target, color) }

@JvmName("highLightAllOf")
fun highLight(content: CharSequence, targets: List<String>?, color: Int): SpannableString =
    content.highLight(targets, color)

/**
 * With no target the whole text is underlined.
 */
@JvmOverloads
fun CharSequence.underline(target: String? = null): SpannableString =
    if (target == null) spanTarget(toString()) { UnderlineSpan() } else spanTarget(target) { UnderlineSpan() }

@JvmName("underlineOf")
fun underline(content: CharSequence, target: String? = null): SpannableString = content.underline(target)

fun CharSequence.boldFont(target: String?): SpannableString = spanTarget(target) { StyleSpan(Typeface.BOLD) }

@JvmName("boldFontOf")
fun boldFont(content: CharSequence, target: String?): SpannableString = content.boldFont(target)

/**
 * Every target in the list is set bold.
 */
@JvmName("boldFontAll")
fun CharSequence.boldFont(targets: List<String>?): SpannableString =
    targets.orEmpty().fold(SpannableString(this)) { text, target -> text.boldFont(target) }

/**
 * sizeDp is a text size in dp.
 */
fun CharSequence.changeSize(target: String?, sizeDp: Int): SpannableString =
    spanTarget(target) { AbsoluteSizeSpan(sizeDp, true) }

@JvmName("changeSizeOf")
fun changeSize(content: CharSequence, target: String?, sizeDp: Int): SpannableString =
    content.changeSize(target, sizeDp)

/**
 * Every target in the list gets the size.
 */
@JvmName("changeSizeAll")
fun CharSequence.changeSize(targets: List<String>, sizeDp: Int): SpannableString =
    targets.fold(SpannableString(this)) { text, target -> text.changeSize(target, sizeDp) }

@JvmName("changeSizeAllOf")
fun changeSize(content: CharSequence, targets: List<String>, sizeDp: Int): SpannableString =
    content.changeSize(targets, sizeDp)

fun CharSequence.changeSizeAndBold(target: String?, sizeDp: Int): SpannableString =
    changeSize(target, sizeDp).boldFont(target)

@JvmName("changeSizeAndBoldOf")
fun changeSizeAndBold(content: CharSequence, target: String?, sizeDp: Int): SpannableString =
    content.changeSizeAndBold(target, sizeDp)

fun CharSequence.highLightAndChangeSize(target: String?, color: Int, sizeDp: Int): SpannableString =
    highLight(target, color).changeSize(target, sizeDp)

@JvmName("highLightAndChangeSizeOf")
fun highLightAndChangeSize(content: CharSequence, target: String?, color: Int, sizeDp: Int): SpannableString =
    content.highLightAndChangeSize(target, color, sizeDp)

fun CharSequence.setBackgroundColor(target: String?, color: Int): SpannableString =
    spanTarget(target) { BackgroundColorSpan(color) }

/**
 * Puts the image span over [start, end) of the text; a range outside the text is left out.
 */
fun CharSequence.setImageSpan(span: ImageSpan, start: Int, end: Int): SpannableString {
    val spannable = SpannableString(this)
    if (start in 0 until end && end <= length) {
        spannable.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return spannable
}

@JvmName("setImageSpanOf")
fun setImageSpan(content: CharSequence, span: ImageSpan, start: Int, end: Int): SpannableString =
    content.setImageSpan(span, start, end)

/**
 * Escapes the regular-expression special characters, so the text can be used in Pattern.compile
 * and match itself literally.
 */
fun String.transformSpecialChar(): String {
    val special = "\\$()*+.[]?^{}|"
    val builder = StringBuilder()
    for (ch in this) {
        if (special.indexOf(ch) >= 0) builder.append('\\')
        builder.append(ch)
    }
    return builder.toString()
}

/**
 * Drops trailing zeros and a trailing dot of a decimal number: "1.50" gives "1.5", "2.00" gives
 * "2". Text that is not a number is returned unchanged.
 */
fun String.subZeroAndDot(): String {
    if (indexOf('.') < 0) return this
    return try {
        BigDecimal(trim()).stripTrailingZeros().toPlainString()
    } catch (e: NumberFormatException) {
        this
    }
}

/**
 * The "code" of a JSON response body; -1 when the text is not a JSON object.
 */
fun String.getJsonCode(): Int = try {
    JSONObject(this).optInt("code", -1)
} catch (e: Exception) {
    -1
}

/**
 * The message of a JSON response body ("message", else "msg"); "" when there is none.
 */
fun String.getJsonMessage(): String = try {
    val json = JSONObject(this)
    json.optString("message", json.optString("msg", ""))
} catch (e: Exception) {
    ""
}

/**
 * True for links to files that the WebView should hand to the default handling instead of loading
 * them as pages: app packages and common download archives.
 */
fun String.isExtentUrl(): Boolean {
    val path = substringBefore('?').substringBefore('#').lowercase()
    return path.endsWith(".apk") || path.endsWith(".zip") || path.endsWith(".rar")
}
