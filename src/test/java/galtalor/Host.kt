package galtalor

import android.os.Looper
import com.johnpaul.visaplatinumbusiness.MainActivity
import org.apache.cordova.CordovaActivity
import org.apache.cordova.CordovaWebView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The Cordova host app under Robolectric: what the page's `cordova.exec` reaches. */
class Host {
    val activity: MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    val webView: CordovaWebView
        get() = CordovaActivity::class.java.getDeclaredField("appView").apply { isAccessible = true }.get(activity) as CordovaWebView

    /** `cordova.exec(ok, err, "QuaviTro", action, args)` as the page sends it. */
    fun exec(action: String, argsJson: String, callbackId: String = "QuaviTro$action") =
        webView.pluginManager.exec("QuaviTro", action, callbackId, argsJson)

    /** Runs the main looper until [done] or the deadline. */
    fun waitFor(seconds: Long = 20, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(50)
        }
        return done()
    }
}
