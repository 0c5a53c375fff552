package com.xz.fksj.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Splits durations in milliseconds into hour, minute and second texts, and formats timestamps.
 * Negative durations count as 0.
 */
object TimeUtils {

    private fun pad(value: Long): String = if (value < 10) "0$value" else value.toString()

    /**
     * Total hours, minutes and seconds, each padded to two digits: 3,725,000 ms gives 01, 02, 05.
     */
    fun formatTime(millis: Long): TimeBean {
        val seconds = millis.coerceAtLeast(0) / 1000
        return TimeBean(pad(seconds / 3600), pad(seconds % 3600 / 60), pad(seconds % 60))
    }

    /**
     * Like formatTime, but hours are "" when the duration is under one hour.
     */
    fun formatTimeWithAll(millis: Long): TimeBean {
        val bean = formatTime(millis)
        return if (millis.coerceAtLeast(0) / 1000 / 3600 == 0L) bean.copy(hours = "") else bean
    }

    /**
     * Always all three parts, padded: callers take whole days off first.
     */
    fun formatTimeWithAllTimes(millis: Long): TimeBean = formatTime(millis)

    /**
     * Minutes include the hours (90 minutes stay 90); hours are "".
     */
    fun formatMinuteAndSecond(millis: Long): TimeBean {
        val seconds = millis.coerceAtLeast(0) / 1000
        return TimeBean("", pad(seconds / 60), pad(seconds % 60))
    }

    /**
     * Hours, minutes and seconds without padding, e.g. 0, 5, 0.
     */
    fun formatTimeNoFill(millis: Long): TimeBean {
        val seconds = millis.coerceAtLeast(0) / 1000
        return TimeBean((seconds / 3600).toString(), (seconds % 3600 / 60).toString(), (seconds % 60).toString())
    }

    /**
     * The calendar day of a timestamp, "yyyy-MM-dd", used to tell whether something already
     * happened today.
     */
    fun formatTimeOfDay(timeMillis: Long): String =
        SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(timeMillis))

    /**
     * A timestamp to the second, "yyyy-MM-dd HH:mm:ss".
     */
    fun formatTimeToDetail(timeMillis: Long): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(timeMillis))
}

/**
 * True when the timestamp lies on today's calendar day.
 */
fun isToday(timeMillis: Long): Boolean =
    TimeUtils.formatTimeOfDay(timeMillis) == TimeUtils.formatTimeOfDay(System.currentTimeMillis())
