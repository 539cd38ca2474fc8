// Stand-in for the maker's Graylog library, which is not served: posts each JSON entry to the
// GELF URL given at init, on a background thread, and ignores failures.
package com.quavitro.kotlingraylog

import android.content.Context
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors
import org.json.JSONObject

object Graylog {
    private val executor = Executors.newSingleThreadExecutor { Thread(it, "graylog").apply { isDaemon = true } }
    private var url: URL? = null

    fun init(context: Context, url: URL) {
        this.url = url
    }

    fun log(values: JSONObject) {
        val target = url ?: return
        val body = values.toString().toByteArray()
        executor.execute {
            try {
                (target.openConnection() as HttpURLConnection).run {
                    requestMethod = "POST"
                    doOutput = true
                    setRequestProperty("Content-Type", "application/json")
                    outputStream.use { it.write(body) }
                    responseCode
                    disconnect()
                }
            } catch (e: Exception) {
                // Logging must never break the caller.
            }
        }
    }
}
