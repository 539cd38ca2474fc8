/*
 * Tests the SDK's notification calls in the host app. A push token registered before activation
 * must reach the servers; then disabling, a forced failure and enabling again each report through
 * one shared callback. results records the callback outcomes in order, so its size shows how many
 * calls have finished, and the final list checks their order. The test ends by checking which
 * payloads count as SDK notifications, judged by their route.
 */
package galtalor

import com.quavitro.conversation.sdk.QuaviTroSDK
import com.quavitro.conversation.sdk.model.QuaviTroSDKCallback
import com.quavitro.conversation.sdk.model.auth.AuthenticationOption
import com.quavitro.conversation.sdk.model.gdpr.GDPROption
import com.quavitro.conversation.sdk.model.preferences.PreferencesManager
import com.quavitro.conversation.sdk.model.preferences.PreferencesManager.Preferences
import java.util.UUID
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Push tokens and notifications through the SDK's public calls in the host app. */
@RunWith(RobolectricTestRunner::class)
class PushNotificationsTest {
    private val host = Host()
    /**
     * Only the callback appends to this list, so its size counts the calls that have completed.
     */
    private val results = mutableListOf<String>()
    private val callback = object : QuaviTroSDKCallback {
        override fun onSuccess() { results += "ok" }
        override fun onFailure(error: Throwable) { results += "failed" }
    }

    @After
    fun logOut() = host.logOut()

    /**
     * Gives null when the servers hold no such token for the visitor, otherwise its enabled flag;
     * getJSONObject throws if the vuid itself is absent.
     */
    private fun enabled(vuid: String, token: String) = Servers.state().getJSONObject("visitors").getJSONObject(vuid)
        .getJSONObject("pushTokens").optJSONObject(token)?.getBoolean("enabled")

    @Test
    fun pushTokenRegisteredBeforeActivationIsSentAndCanBeEnabledOrDisabled() {
        val token = "push-${UUID.randomUUID()}"
        // Registered before activate, so the wait on enabled below checks that the token is sent
        // once activation completes.
        QuaviTroSDK.notificationController.registerPushToken(token)
        QuaviTroSDK.activate(1002, AuthenticationOption.Simple("user-push"), GDPROption.Disabled(), callback)
        assertTrue(host.waitFor { results == listOf("ok") })
        val vuid = PreferencesManager.find(Preferences.visitorVuid, "")
        assertTrue(host.waitFor { enabled(vuid, token) == true })
        QuaviTroSDK.notificationController.disablePushNotifications(callback)
        assertTrue(host.waitFor { results.size == 2 && enabled(vuid, token) == false })
        // Makes the next enablePushToken request fail once (count 1), so the first enable reports
        // failure and the second succeeds.
        Servers.control("fail", """{"operation": "enablePushToken", "count": 1}""")
        QuaviTroSDK.notificationController.enablePushNotifications(callback)
        assertTrue(host.waitFor { results.size == 3 })
        QuaviTroSDK.notificationController.enablePushNotifications(callback)
        assertTrue(host.waitFor { results.size == 4 && enabled(vuid, token) == true })
        assertEquals(listOf("ok", "ok", "failed", "ok"), results)
        // Only a payload whose route is the SDK's conversation route is recognized; another route
        // or no route at all is not.
        assertTrue(QuaviTroSDK.notificationController.isQuaviTroPushNotification(mapOf("route" to "quavitro-conversation-sdk/conversation")))
        assertFalse(QuaviTroSDK.notificationController.isQuaviTroPushNotification(mapOf("route" to "other-app")))
        assertFalse(QuaviTroSDK.notificationController.isQuaviTroPushNotification(mapOf("title" to "Hello")))
    }
}
