/*
 * Checks that building the host alone registers the plug-in under the name "QuaviTro" and leaves
 * the SDK initialized but not activated.
 */
package galtalor

import com.quavitro.conversation.sdk.QuaviTroSDK
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QuaviTroStartTest {
    @Test
    fun hostLoadsThePluginWhichInitiatesTheSdk() {
        val host = Host()
        assertTrue(host.webView.pluginManager.getPlugin("QuaviTro") is QuaviTro)
        assertEquals(QuaviTroSDK.ActivationStatus.INITIALIZED, QuaviTroSDK.activationStatus)
    }
}
