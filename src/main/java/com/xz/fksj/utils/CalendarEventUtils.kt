/*
 * Writes events with a one-minute alert reminder into the device calendar provider and looks
 * events up by title. The public insert methods compute start and end times in milliseconds and
 * start one new thread per event, which calls executeInsertEvent. That method gets a calendar id
 * from getCalendarId, which reuses the first existing calendar or registers one for this app
 * through addCalendarAccount. checkCalendarIsExist scans every event row the provider returns for
 * an exact title match.
 */
package com.xz.fksj.utils

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.provider.CalendarContract
import com.qq.e.R
import java.util.Calendar
import java.util.TimeZone
import kotlin.concurrent.thread

object CalendarEventUtils {
    // 添加日历账户
    private fun addCalendarAccount(context: Context): Long {
        val timeZone: TimeZone = TimeZone.getDefault()
        val value: ContentValues = ContentValues()
        value.put(CalendarContract.Calendars.NAME, context.getString(R.string.app_name))
        value.put(CalendarContract.Calendars.ACCOUNT_NAME, context.getString(R.string.app_name))
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, context.packageName)
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, context.getString(R.string.app_name))
        value.put(CalendarContract.Calendars.VISIBLE, 1)
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE)
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER)
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1)
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.id)
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, context.getString(R.string.app_name))
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0)

        var calendarUri = CalendarContract.Calendars.CONTENT_URI
        calendarUri = calendarUri.buildUpon()
            .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
            .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, context.getString(R.string.app_name))
            .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, context.packageName)
            .build()

        val result = context.contentResolver.insert(calendarUri, value)
        var id = if (result == null) -1L else ContentUris.parseId(result)
        return id
    }

    // 在日历中添加事件
    private fun executeInsertEvent(context: Context, title: String, descr: String, startTime: Long, endTime: Long){

        val calId: Long = getCalendarId(context) // 获取日历账户的id

        val event = ContentValues()
        event.put(CalendarContract.Events.DTSTART, startTime)
        event.put(CalendarContract.Events.DTEND, endTime)
        event.put(CalendarContract.Events.TITLE, title)
        event.put(CalendarContract.Events.DESCRIPTION, descr)
        event.put(CalendarContract.Events.CALENDAR_ID, calId) // 这里是插入前获取的账户id
        // The zone is fixed here, while addCalendarAccount gives the calendar itself the device's
        // default zone.
        event.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai")
        val newEvent = context.contentResolver.insert(CalendarContract.Events.CONTENT_URI, event)

        // 事件提醒的设定
        if (newEvent != null) {
            val values = ContentValues()
            // Fires as an alert 1 minute before DTSTART; it is added only when the event insert
            // returned a row URI.
            values.put(CalendarContract.Reminders.MINUTES, 1)
            values.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(newEvent))
            values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
            context.contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, values)
        }
    }

    // 检查系统中是否已有日历账户，存在则返回账户id，否则添加账户并返回其id
    @Synchronized
    private fun getCalendarId(context: Context): Long {
        // Synchronized on the object so that this check-then-add is not interleaved when
        // insertEventBatch starts several threads at once; interleaving could register more than
        // one calendar. The first calendar row the provider returns is used, not necessarily one
        // this app created.
        val calendarUri = CalendarContract.Calendars.CONTENT_URI
        val cursor =
            context.contentResolver.query(calendarUri, null, null, null, null)

        val id: Long = cursor?.use {
            if (it.count > 0) {
                it.moveToFirst()
                it.getInt(it.getColumnIndex(CalendarContract.Calendars._ID)).toLong()
            } else {
                -1L
            }
        } ?: -1L
        return if (id == -1L) addCalendarAccount(context) else id
    }

    private fun insertEvent(activity: Context){
        // Opens the system event editor, prefilled for 9:00 to 10:00 tomorrow, instead of writing
        // to the provider directly.
        val cal = Calendar.getInstance()
        cal.add(Calendar.DAY_OF_MONTH, 1)

        val startTime = Calendar.getInstance()
        startTime.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 9, 0);

        val startMills = startTime.timeInMillis
        val endTime = Calendar.getInstance()
        endTime.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 10, 0);
        val endMills = endTime.timeInMillis

        val intent = Intent()
        intent.action = Intent.ACTION_INSERT
        intent.data = CalendarContract.Events.CONTENT_URI
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startMills)
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endMills)
        intent.putExtra(CalendarContract.Events.TITLE, "标题")
        intent.putExtra(CalendarContract.Events.DESCRIPTION, "内容描述")
        intent.putExtra(CalendarContract.Events.EVENT_LOCATION, "发生的地点")
        intent.putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY)

        // 添加多个参与者的邮箱
        intent.putExtra(Intent.EXTRA_EMAIL, "rowan@example.com,trevor@example.com")
        activity.startActivity(intent)
    }

    /**
     * 检查日历中是否已存在标题为 key 的事件
     */
    fun checkCalendarIsExist(context: Context, key: String): Boolean {
        val resolver = context.contentResolver
        val uri = CalendarContract.Events.CONTENT_URI
        val cursor = resolver.query(uri, null, null, null, null) ?: return false
        cursor.use {
            if (it.count > 0) {
                it.moveToFirst()
                while (!it.isAfterLast) {
                    // Checks every event row, past ones included. A null title never equals key,
                    // so the loop ends only on a match or after the last row.
                    val index = it.getColumnIndex(CalendarContract.Events.TITLE)
                    if(it.getString(index) == key){
                        return true
                    }
                    it.moveToNext()
                }
            }
        }
        return false
    }

    /**
     * 在第二天上午 10点 插入数据
     */
    fun insertEventAtAM(
        context: Context,
        title: String,
        description: String
    ) {
        // Adding a day to DAY_OF_MONTH rolls the month and year over, so 31 December becomes 1
        // January of the next year; only the date fields of cal are used afterwards.
        val cal = Calendar.getInstance()
        cal.add(Calendar.DAY_OF_MONTH, 1)

        val startTime = Calendar.getInstance()
        // The five-field set leaves seconds and milliseconds at the current moment's values in
        // both calendars, so the span is still exactly one minute.
        startTime.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 10, 0);

        val startMills = startTime.timeInMillis
        val endTime = Calendar.getInstance()
        endTime.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 10, 1);
        val endMills = endTime.timeInMillis

        // The provider inserts run on a new thread so the caller is not blocked; no success or
        // failure is reported back.
        thread {
            executeInsertEvent(context, title, description, startMills, endMills)
        }
    }

    /**
     *  在第二天下午 8点 插入数据
     */
    fun insertEventAtPm(
        context: Context,
        title: String,
        description: String
    ) {
        val cal = Calendar.getInstance()
        cal.add(Calendar.DAY_OF_MONTH, 1)
        val currentYear = cal.get(Calendar.YEAR)
        val currentMonth = cal.get(Calendar.MONTH)
        val currentDayOfMonth = cal.get(Calendar.DAY_OF_MONTH)
        val startTime = Calendar.getInstance()
        // 20:00 to 21:00 tomorrow, in the device's default time zone.
        startTime.set(currentYear, currentMonth, currentDayOfMonth, 20, 0);
        val startMills = startTime.timeInMillis
        val endTime = Calendar.getInstance()
        endTime.set(currentYear, currentMonth, currentDayOfMonth, 21, 0);
        val endMills = endTime.timeInMillis
        thread {
            executeInsertEvent(context, title, description, startMills, endMills)
        }
    }

    /**
     * 从明天起连续若干天 每天10点 插入数据
     * afterDay ：插入的天数
     * insertCount ：未使用
     */
    fun insertEventBatch(
        context: Context,
        title: String,
        description: String,
        afterDay: Int = 1,
        insertCount: Int = 10
    ) {
        // The do-while runs afterDay times, with current going from 1 to afterDay. For example,
        // afterDay = 3 schedules tomorrow and the two days after it, each 10:00 to 10:01 on its
        // own thread. An afterDay of 0 or less schedules nothing.
        var current = 0
        if (afterDay > 0) {
            do {
                current++
                val cal = Calendar.getInstance()
                cal.add(Calendar.DAY_OF_MONTH, current)
                val startTime = Calendar.getInstance()
                startTime.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 10, 0);
                val startMills = startTime.timeInMillis
                val endTime = Calendar.getInstance()
                endTime.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 10, 1);
                val endMills = endTime.timeInMillis
                thread {
                    executeInsertEvent(context, title, description, startMills, endMills)
                }

            } while (current < afterDay)
        }

    }

    /**
     * 自定义时间插入
     */
    fun insertEvent(
        context: Context,
        title: String,
        description: String,
        time: Long,
    ) {

        // time is in seconds. For example, time = 1000 gives a start of 1,000,000 ms and an end of
        // 1,060,000 ms, one minute later.
        val startTimeTamp = time * 1000
        val endTimeTamp = (time + 60) * 1000
        thread {
            executeInsertEvent(context, title, description, startTimeTamp, endTimeTamp)
        }
    }


}
