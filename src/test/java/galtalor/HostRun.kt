package galtalor

import com.quavitro.conversation.sdk.QuaviTroSDK
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The start command's run (build/start.sh): the host app, its plug-in and the SDK, printed. */
@RunWith(RobolectricTestRunner::class)
class HostRun {
    @Test
    fun run() {
        val host = Host()
        println("host: ${host.activity.javaClass.name}, plug-in: ${host.webView.pluginManager.getPlugin("QuaviTro")?.javaClass?.name}")
        println("SDK activation status: ${QuaviTroSDK.activationStatus}")
    }
}
