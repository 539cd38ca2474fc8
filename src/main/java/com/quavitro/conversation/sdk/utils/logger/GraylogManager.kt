/*
 * Builds structured JSON log entries and sends them to a Graylog endpoint through the Graylog
 * library. initGraylog passes the endpoint URL from build config to Graylog.init. format assembles
 * one entry from the message, a UTC timestamp, an optional caller location, device and
 * connectivity details, the stored project id and fixed syslog fields. log hands that object to
 * Graylog unchanged. The shared date formatter is the only mutable state and is used under a lock.
 */
package com.quavitro.conversation.sdk.utils.logger

import com.quavitro.conversation.sdk.BuildConfig
import android.content.Context
import android.os.Build
import com.quavitro.conversation.sdk.model.preferences.PreferencesManager
import com.quavitro.conversation.sdk.model.xmpp.connection.ConnectionStatusObserver
import com.quavitro.conversation.sdk.utils.upperFirstChar
import com.quavitro.kotlingraylog.Graylog
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.json.JSONObject

internal object GraylogManager {

    /**
     * Pinning the zone to UTC makes the literal trailing Z true whatever the device's own timezone
     * is.
     */
    private val dateFormatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    internal fun initGraylog(context: Context) {
        Graylog.init(context, URL(BuildConfig.QUAVITRO_GRAYLOG_ENDPOINT))
    }

    internal fun log(values: JSONObject) {
        Graylog.log(values)
    }

    internal fun format(level: Logger.Level, message: String, stackTraceElement: StackTraceElement?): JSONObject {

        val device = JSONObject().apply {
            put("model", getDeviceName())
            put("version", Build.VERSION.RELEASE)
        }

        val connectivity = JSONObject().apply {
            put("cellular", ConnectionStatusObserver.isConnectedToNetwork())
            put("wifi", ConnectionStatusObserver.isConnectedToWifi())
        }

        val client = JSONObject().apply {
            put("projectId", PreferencesManager.find(PreferencesManager.Preferences.projectId, ""))
        }

        val context = JSONObject().apply {
            put("libraryVersion", BuildConfig.VERSION_NAME)
            put("device", device)
            put("connectivity", connectivity)
            put("client", client)
        }

        val syslog = JSONObject().apply {
            put("hostname", "prod-ha")
            put("appname", "mobile-android-sdk-conversation-library")
            // Uses syslog severity 3 for ERROR and 4 for every other level.
            put("severity", if (level == Logger.Level.ERROR) 3 else 4)
            put("level", level.name.lowercase(Locale.ROOT))
        }

        val entry = JSONObject().apply {
            // SimpleDateFormat is not thread-safe, so calls from several threads are serialised on
            // the shared instance.
            put("datetime", synchronized(dateFormatter) { dateFormatter.format(Date()) })
            stackTraceElement?.let {
                put("location", "${it.className.substring(0, it.className.lastIndexOf("."))}:${it.fileName}:${it.methodName}:L${it.lineNumber}")
            }
            put("message", message)
            put("context", context)
            put("syslog", syslog)
        }

        return entry
    }

    internal fun getDeviceName(): String {
        val model = Build.MODEL
        val manufacturer = Build.MANUFACTURER
        // This avoids repeating the manufacturer. Manufacturer "acme" with model "acme X1" yields
        // upperFirstChar("acme X1"), while model "X1" yields upperFirstChar("acme") + " X1".
        return if (model.startsWith(manufacturer)) {
            Build.MODEL.upperFirstChar()
        } else {
            Build.MANUFACTURER.upperFirstChar() + " " + Build.MODEL
        }
    }
}
