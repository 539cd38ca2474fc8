package galtalor

import com.quavitro.conversation.sdk.QuaviTroSDK
import java.util.UUID
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start command's run (build/start.sh): the host app loads the plug-in, the page activates it
 * with the plug-in's example arguments against the local servers, then logs out; all printed.
 */
@RunWith(RobolectricTestRunner::class)
class HostRun {
    @Test
    fun run() {
        val host = Host()
        println("host: ${host.activity.javaClass.name}, plug-in: ${host.webView.pluginManager.getPlugin("QuaviTro")?.javaClass?.name}")
        println("SDK activation status: ${QuaviTroSDK.activationStatus}")
        val ruleId = UUID.randomUUID()
        Servers.control("rule", """{"projectId": 1, "ruleId": "$ruleId"}""")
        host.exec("activate", """["demo-user", 1, "$ruleId", {"welcome": "Bonjour,\nnous sommes là pour vous renseigner :)", "toolbarTitle": "Conversation"}]""")
        host.waitFor(20) { host.lastLoadedUrl.orEmpty().startsWith("javascript:") }
        println("page results: ${host.pageResults}")
        println("SDK activation status: ${QuaviTroSDK.activationStatus}")
        println("page told: ${host.lastLoadedUrl}")
        host.exec("logout", "[]")
        host.waitFor { QuaviTroSDK.activationStatus == QuaviTroSDK.ActivationStatus.INITIALIZED }
        println("after logout, SDK activation status: ${QuaviTroSDK.activationStatus}")
    }
}
