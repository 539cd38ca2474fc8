/*
 * Date helpers that set fields of a date or compare dates by day. They work through one calendar
 * that is created lazily and shared by all calls. Each call sets that calendar's time first, so no
 * state carries over from the previous call.
 */
package com.quavitro.conversation.sdk.utils.extensions

import android.text.format.DateUtils
import java.util.Calendar
import java.util.Date

/**
 * Shared by with and isYesterday, and through with by beginningOfDay and sameDay.
 */
val calendar: Calendar by lazy { Calendar.getInstance() }

fun Date.with(
        year: Int = -1,
        month: Int = -1,
        day: Int = -1,
        hour: Int = -1,
        minute: Int = -1,
        second: Int = -1
): Date {
    calendar.time = this
    if (year > -1) calendar.set(Calendar.YEAR, year)
    // Months here are 1-based and are shifted to Calendar's 0-based months, e.g. month 3 (March)
    // sets MONTH to 2.
    if (month > 0) calendar.set(Calendar.MONTH, month - 1)
    if (day > 0) calendar.set(Calendar.DAY_OF_MONTH, day)
    if (hour > -1) calendar.set(Calendar.HOUR_OF_DAY, hour)
    if (minute > -1) calendar.set(Calendar.MINUTE, minute)
    if (second > -1) calendar.set(Calendar.SECOND, second)
    return calendar.time
}

/**
 * Only hour, minute and second become zero; milliseconds are kept.
 */
val Date.beginningOfDay: Date
    get() = with(hour = 0, minute = 0, second = 0)

fun Date.sameDay(previousDate: Date): Boolean {
    val difference = beginningOfDay.time - previousDate.beginningOfDay.time
    // Rounded to whole days of 86,400,000 ms, so a 23 or 25 hour day, or a difference in
    // milliseconds, still counts as one day.
    val daysBetween = Math.round(Math.abs(difference) / (1000.0 * 60 * 60 * 24))
    return daysBetween == 0L
}

fun Date.isToday() = DateUtils.isToday(time)

fun Date.isYesterday(): Boolean {
    val yesterday = Calendar.getInstance()
    yesterday.add(Calendar.DATE, -1)

    // Only year, month and date are compared, against a yesterday computed from the current time
    // on each call.
    calendar.setTimeInMillis(time)

    return yesterday[Calendar.YEAR] == calendar[Calendar.YEAR] &&
            yesterday[Calendar.MONTH] == calendar[Calendar.MONTH] &&
            yesterday[Calendar.DATE] == calendar[Calendar.DATE]
}
