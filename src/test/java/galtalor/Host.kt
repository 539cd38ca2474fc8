package galtalor

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.johnpaul.visaplatinumbusiness.MainActivity
import com.quavitro.conversation.sdk.QuaviTroSDK
import com.quavitro.conversation.sdk.model.xmpp.connection.ConnectionStatusObserver
import com.quavitro.conversation.sdk.view.conversation.ChatboxActivity
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import java.util.UUID
import org.apache.cordova.CordovaActivity
import org.apache.cordova.CordovaWebView
import org.apache.cordova.CordovaWebViewImpl
import org.apache.cordova.NativeToJsMessageQueue
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf

/** The Cordova host app under Robolectric: what the page's `cordova.exec` reaches and reads back. */
class Host {
    val activity: MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    val webView: CordovaWebView
        get() = CordovaActivity::class.java.getDeclaredField("appView").apply { isAccessible = true }.get(activity) as CordovaWebView

    /** Results for the page stay queued (no JavaScript engine here); index 0 is Cordova's no-op bridge. */
    private val queue = (CordovaWebViewImpl::class.java.getDeclaredField("nativeToJsMessageQueue")
        .apply { isAccessible = true }.get(webView) as NativeToJsMessageQueue).apply { setBridgeMode(0) }

    /** Everything sent back to the page so far, as Cordova encodes it. */
    val pageResults = StringBuilder()

    /** `cordova.exec(ok, err, "QuaviTro", action, args)` as the page sends it. */
    fun exec(action: String, argsJson: String, callbackId: String = "QuaviTro$action") =
        webView.pluginManager.exec("QuaviTro", action, callbackId, argsJson)

    /** The last `webView.loadUrl` the plug-in made. */
    val lastLoadedUrl: String?
        get() = shadowOf(webView.view as android.webkit.WebView).lastLoadedUrl

    /** openChat, then the chat screen the plug-in started (null if none). */
    internal fun openChat(): ActivityController<ChatboxActivity>? {
        exec("openChat", "[]")
        waitFor(2) { false }
        val intent = shadowOf(activity).nextStartedActivity ?: return null
        return Robolectric.buildActivity(ChatboxActivity::class.java, intent).setup()
    }

    /** Logs the SDK out, as each test leaves it: back to INITIALIZED, with no XMPP connection left. */
    fun logOut() {
        QuaviTroSDK.logout()
        waitFor { QuaviTroSDK.activationStatus == QuaviTroSDK.ActivationStatus.INITIALIZED && !ConnectionStatusObserver.isConnectedToXmpp() }
    }

    /** Runs the main looper, its clock following real time, until [done] or the deadline. */
    fun waitFor(seconds: Long = 20, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000
        var last = System.currentTimeMillis()
        while (true) {
            val now = System.currentTimeMillis()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last))
            last = now
            queue.popAndEncode(false)?.let { pageResults.append(it) }
            if (done()) return true
            if (now > end) return false
            Thread.sleep(20)
        }
    }
}

/** The local servers of stubs/server (servers.sh start): the GraphQL stand-in's control API. */
object Servers {
    fun state(): JSONObject = JSONObject(request("GET", "/control/state", null))

    fun control(path: String, body: String = "{}"): JSONObject = JSONObject(request("POST", "/control/$path", body))

    /** An ongoing conversation the server holds for a user before the app activates as that user; its vuid. */
    fun conversation(projectId: Int, userId: String, messages: String = "[]"): String = UUID.randomUUID().toString().also {
        control("conversation", """{"vuid": "$it", "projectId": $projectId, "userId": "$userId", "messages": $messages}""")
    }

    /** A command of ejabberd's HTTP API (mod_http_api on 127.0.0.1:5280), e.g. kick_user. */
    fun ejabberd(command: String, body: String): String = request("POST", "/api/$command", body, "http://127.0.0.1:5280")

    private fun request(method: String, path: String, body: String?, base: String = "http://127.0.0.1:8085"): String {
        val connection = URL("$base$path").openConnection() as HttpURLConnection
        connection.requestMethod = method
        body?.let {
            connection.doOutput = true
            connection.outputStream.use { out -> out.write(it.toByteArray()) }
        }
        return connection.inputStream.use { it.readBytes().decodeToString() }
    }
}

/** The visible, non-blank texts a view shows, in layout order. */
fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() && view.visibility == View.VISIBLE }
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}
