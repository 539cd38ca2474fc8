/*
 * Sends one warning and one error through SDK calls and checks that both reach the local servers'
 * GELF list exactly as GraylogManager.format builds them. Lower-level messages from the same calls
 * must not be posted. Only entries added after the test started are compared.
 */
package galtalor

import com.quavitro.conversation.sdk.QuaviTroSDK
import com.quavitro.conversation.sdk.utils.logger.GraylogManager
import com.quavitro.conversation.sdk.utils.logger.Logger
import java.util.UUID
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The SDK's warnings and errors reach the GELF sink of the local servers through the Graylog library. */
@RunWith(RobolectricTestRunner::class)
class GraylogTest {
    private val host = Host()

    @Test
    fun warningsAndErrorsArePostedAsFormattedAndLowerLevelsAreNot() {
        // The GELF list is shared across tests, so comparisons start at its current length.
        val from = Servers.state().getJSONArray("gelf").length()
        // With the SDK not activated, this call logs the warning below; the empty map logs the
        // error.
        QuaviTroSDK.targetingController.activateTargetingRule(UUID.randomUUID())
        QuaviTroSDK.notificationController.isQuaviTroPushNotification(emptyMap())
        val warning = "activateTargetingRule: SDK is not activated. Please call QuaviTroSDK.activate() and retry."
        val error = "Oops. Invalid parameters. The data parameter should not be empty."
        var posted = listOf<JSONObject>()
        // An entry matches if its location starts with the given controller path followed by ":L",
        // and its message, context and syslog fields equal those that format builds.
        fun formatted(level: Logger.Level, message: String, location: String) = GraylogManager.format(level, message, null).let { want ->
            posted.any { got ->
                got.optString("location").startsWith("com.quavitro.conversation.sdk.controller.$location:L") &&
                    listOf("message", "context", "syslog").all { want.get(it).toString() == got.get(it).toString() }
            }
        }
        // Polls until the error shows up; each poll rereads the entries posted since the start.
        assertTrue(host.waitFor {
            posted = Servers.state().getJSONArray("gelf").let { all -> (from until all.length()).mapNotNull { all.optJSONObject(it) } }
            formatted(Logger.Level.ERROR, error, "notification:NotificationSDKControllerImpl.kt:isQuaviTroPushNotification")
        })
        assertTrue(formatted(Logger.Level.WARNING, warning, "targeting:TargetingSDKControllerImpl.kt:activateTargetingRule"))
        // Informational messages from the same two calls must not be posted.
        assertTrue(posted.none { it.getString("message") in listOf("Saving targeting rule id.", "Checking push notification origin.") })
    }
}
