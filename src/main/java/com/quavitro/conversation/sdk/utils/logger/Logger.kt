/*
 * Writes SDK messages to logcat and reports warnings and errors to Graylog. log prints to logcat
 * under the PREFIX tag only when the level is at or above QuaviTroSDK.logLevel in enum order.
 * Separately, it sends every WARNING or ERROR to GraylogManager together with the caller's stack
 * frame, so remote reporting ignores the local threshold.
 */
package com.quavitro.conversation.sdk.utils.logger

import android.util.Log
import com.quavitro.conversation.sdk.QuaviTroSDK

object Logger {

    private const val LOG_LENGTH = 250
    const val PREFIX = "quaviTro Conversation"

    fun log(level: Level, message: String) {
        // The ordinal order is VERBOSE < INFO < WARNING < ERROR < SUCCESS, so SUCCESS passes any
        // configured threshold.
        if (level.ordinal >= QuaviTroSDK.logLevel.ordinal) {
            when (level) {
                Level.VERBOSE -> Log.v(PREFIX, formatMessage(level, message))
                Level.INFO -> Log.i(PREFIX, formatMessage(level, message))
                Level.WARNING -> Log.w(PREFIX, formatMessage(level, message))
                Level.ERROR -> Log.e(PREFIX, formatMessage(level, message))
                Level.SUCCESS -> Log.i(PREFIX, formatMessage(level, message))
                else -> {
                }
            }
        }

        if (level == Level.WARNING || level == Level.ERROR) {
            // First SDK frame outside of the logger package
            val stackTraceElement: StackTraceElement? = Thread.currentThread().stackTrace.filter { it.className.startsWith("com.quavitro.conversation.sdk") && !it.className.startsWith(Logger::class.java.`package`.name) }.firstOrNull()
            // The remote message is cut to LOG_LENGTH characters, and the location is left out
            // when no matching frame is found.
            GraylogManager.log(GraylogManager.format(level, message.take(LOG_LENGTH), stackTraceElement))
        }
    }

    internal fun formatMessage(level: Level, message: String): String {
        // Prefixes the message with the single character at the level's code point; a
        // 300-character message keeps only its first 250 characters.
        return "%s %s".format(String(Character.toChars(level.code)), message.take(LOG_LENGTH))
    }

    /**
     * Shortcut to format incorrect parameter log message and log it with [Logger.Level.ERROR]
     *
     * @return String the logged message
     */
    internal fun invalidParameterLog(parameterName: String): String {
        val msg = "Oops. Invalid parameters. The $parameterName parameter should not be empty."
        log(Level.ERROR, msg)

        return msg
    }

    enum class Level(val code: Int) {
        VERBOSE(0x261D),
        INFO(0x2139),
        WARNING(0x26A0),
        ERROR(0x274C),
        SUCCESS(0x2705)
    }
}
