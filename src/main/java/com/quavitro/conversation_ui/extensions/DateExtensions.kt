package com.quavitro.conversation_ui.extensions

import android.text.format.DateUtils
import java.util.Calendar
import java.util.Date
import kotlin.math.abs
import kotlin.math.roundToLong

/**
 * Compare the [Date.beginningOfDay] of two [Date]
 *
 * @receiver the first [Date]
 * @param previousDate the second [Date]
 * @return a [Boolean] true if the two dates are the same day
 */
internal fun Date.sameDay(previousDate: Date): Boolean {
    //calculate a absolute difference between two dates in days, rounded so that a 23 or 25 hour
    //day, or a difference in milliseconds, still counts as one day
    return (abs(previousDate.beginningOfDay.time - this.beginningOfDay.time) / DateUtils.DAY_IN_MILLIS.toDouble()).roundToLong() == 0L
}

/**
 * Get the beginning of the date
 *
 * @receiver the [Date]
 * @return a [Date] with the time set to 00:00:00
 */
internal val Date.beginningOfDay: Date
    get() = this.with(hour = 0, minute = 0, second = 0)

/**
 * Set the given fields of this date
 *
 * @receiver the [Date]
 * @param year: Int = -1,
 * @param month: Int = -1,
 * @param day: Int = -1,
 * @param hour: Int = -1,
 * @param minute: Int = -1,
 * @param second: Int = -1
 * @return a [Date]
 */
internal fun Date.with(year: Int = -1, month: Int = -1, day: Int = -1, hour: Int = -1, minute: Int = -1, second: Int = -1): Date {
    // Calendar.getInstance() uses the default time zone, so fields are read and set in local time.
    val calendar = Calendar.getInstance()
    calendar.time = this
    if (year > -1) {
        calendar.set(Calendar.YEAR, year)
    }
    // month is 1-based here (1 = January) and shifted to Calendar's 0-based MONTH; 0 or less
    // leaves the month as is, and likewise for day.
    if (month > 0) {
        calendar.set(Calendar.MONTH, month - 1)
    }
    if (day > 0) {
        calendar.set(Calendar.DAY_OF_MONTH, day)
    }
    if (hour > -1) {
        calendar.set(Calendar.HOUR_OF_DAY, hour)
    }
    if (minute > -1) {
        calendar.set(Calendar.MINUTE, minute)
    }
    // MILLISECOND is never set, so beginningOfDay keeps the source date's milliseconds.
    if (second > -1) {
        calendar.set(Calendar.SECOND, second)
    }
    return calendar.time
}

/**
 * Identify if a date is yesterday
 */
internal fun Date.isYesterday(): Boolean {
    // Uses the current clock; add() rolls across month and year, e.g. 1 March gives the last day
    // of February.
    val yesterdayCalendar = Calendar.getInstance()
    yesterdayCalendar.add(Calendar.DAY_OF_MONTH, -1)
    val dateCalendar = Calendar.getInstance()
    dateCalendar.timeInMillis = this.time

    return yesterdayCalendar.get(Calendar.YEAR) == dateCalendar.get(Calendar.YEAR) &&
            yesterdayCalendar.get(Calendar.MONTH) == dateCalendar.get(Calendar.MONTH) &&
            yesterdayCalendar.get(Calendar.DAY_OF_MONTH)  == dateCalendar.get(Calendar.DAY_OF_MONTH)
}

/**
 * Identify if a date is in today
 */
internal fun Date.isToday(): Boolean = DateUtils.isToday(this.time)
