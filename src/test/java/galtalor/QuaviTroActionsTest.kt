/*
 * Runs the plug-in's Cordova actions through the host's exec and checks four things: what is
 * posted back to the page, the SDK's state, the stored preferences and the requests the servers
 * recorded. activate builds the action's JSON arguments around the class-wide rule id, and
 * requests filters the recorded requests by operation name. The tests cover a rule the server
 * holds and one it does not, a bad project or user, Cordova's reports for missing arguments and
 * unknown actions, and logout. logOut runs after every test.
 */
package galtalor

import com.google.firebase.messaging.FirebaseMessaging
import com.quavitro.conversation.sdk.QuaviTroSDK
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

/** The plug-in's actions through the Cordova host, against the local servers. */
@RunWith(RobolectricTestRunner::class)
class QuaviTroActionsTest {
    private val host = Host()
    private val projectId = 7

    /**
     * A non-empty user id gets "-" plus the first 8 characters of the rule id, so "user-activate"
     * becomes "user-activate-" followed by those characters; an empty one goes through ifEmpty to
     * null and back to empty via orEmpty, which the bad-user case needs.
     */
    private fun activate(userId: String, project: Int = projectId) = host.exec(
        "activate", """["${userId.ifEmpty { null }?.plus("-" + RULE_ID.take(8)).orEmpty()}", $project, "$RULE_ID", {"toolbarTitle": "Conversation", "welcome": "Bonjour"}]"""
    )

    /**
     * Reads the whole request log on each call and keeps the entries whose operationName matches,
     * in the order they were recorded.
     */
    private fun requests(operation: String) = Servers.state().getJSONArray("requests").let { all ->
        (0 until all.length()).map { all.getJSONObject(it) }.filter { it.getString("operationName") == operation }
    }

    @After
    fun logOut() = host.logOut()

    @Test
    fun activateWithAHeldRuleTellsThePageTheRuleIsAvailable() {
        // The servers are told that this project holds the rule before activation asks for it.
        Servers.control("rule", """{"projectId": $projectId, "ruleId": "$RULE_ID"}""")
        activate("user-activate")
        assertTrue(host.waitFor { "IAdivize activate ok" in host.pageResults })
        assertEquals(QuaviTroSDK.ActivationStatus.ACTIVATED, QuaviTroSDK.activationStatus)
        val vuid = PreferencesManager.find(Preferences.visitorVuid, "")
        assertTrue(PreferencesManager.find(Preferences.visitorJwtToken, "").isNotBlank())
        // The Firebase token is read through result, and it must then appear under the visitor's
        // push tokens on the servers.
        val token = FirebaseMessaging.getInstance().token.result
        assertTrue(host.waitFor {
            Servers.state().getJSONObject("visitors").getJSONObject(vuid).getJSONObject("pushTokens").has(token)
        })
        assertTrue(host.waitFor(15) {
            // The availability reaches the page as a javascript: URL loaded in the web view.
            host.lastLoadedUrl == "javascript:QuaviTro.onActiveTargetingRuleAvailabilityUpdated(true)"
        })
    }

    @Test
    fun activateWithARuleTheServerDoesNotHoldKeepsRetrying() {
        // A null ruleId means the servers hold no rule for this project.
        Servers.control("rule", """{"projectId": $projectId, "ruleId": null}""")
        activate("user-no-rule")
        assertTrue(host.waitFor { "IAdivize activate ok" in host.pageResults })
        // At least two triggers carrying this rule id show that the SDK tried again after the
        // first attempt.
        assertTrue(host.waitFor(25) { requests("triggerTargetingRule").count { it.toString().contains(RULE_ID) } >= 2 })
        assertFalse(QuaviTroSDK.targetingController.hasAvailableActiveTargetingRule())
        assertFalse(host.lastLoadedUrl.orEmpty().endsWith("(true)"))
        // Activating again goes on with the one retry timer, in place of its pending retry.
        val timers = { Thread.getAllStackTraces().keys.count { it.name.startsWith("Timer-") } }
        val before = timers()
        activate("user-no-rule")
        assertEquals(before, timers())
    }

    @Test
    fun activateWithABadProjectOrUserFails() {
        // There are two failing cases: project -1 with a valid user, and an empty user with the
        // valid project.
        for ((userId, project) in listOf("user-bad" to -1, "" to projectId)) {
            // Cleared on each pass so the error found belongs to this case.
            host.pageResults.clear()
            activate(userId, project)
            assertTrue(host.waitFor { "IAdivize activate error" in host.pageResults })
            // A failed activation leaves the SDK in INITIALIZED.
            assertEquals(QuaviTroSDK.ActivationStatus.INITIALIZED, QuaviTroSDK.activationStatus)
        }
    }

    @Test
    fun missingArgumentsAndUnknownActionsAreReportedByCordova() {
        // Only two arguments are given; the third exec argument is a label that later appears in
        // pageResults next to its result.
        host.exec("activate", """["user-1", $projectId]""", "missing")
        host.exec("dance", "[]", "unknown")
        assertTrue(host.waitFor { "missing" in host.pageResults && "unknown" in host.pageResults })
        // Each label must follow its own code in the page results, which are printed if the check
        // fails.
        assertTrue(host.pageResults.toString(), Regex("F08 missing").containsMatchIn(host.pageResults))
        assertTrue(host.pageResults.toString(), Regex("F07 unknown").containsMatchIn(host.pageResults))
    }

    @Test
    fun logoutDisablesThePushTokenAndClearsTheVisitor() {
        activate("user-logout")
        assertTrue(host.waitFor { "IAdivize activate ok" in host.pageResults })
        val vuid = PreferencesManager.find(Preferences.visitorVuid, "")
        val token = FirebaseMessaging.getInstance().token.result
        // Waits until the token appears anywhere in the servers' state, so logout has a registered
        // token to disable.
        assertTrue(host.waitFor { Servers.state().toString().contains(token) })
        host.exec("logout", "[]")
        assertTrue(host.waitFor { QuaviTroSDK.activationStatus == QuaviTroSDK.ActivationStatus.INITIALIZED })
        // The token stays on the visitor's record, but its enabled flag must turn false.
        assertTrue(host.waitFor {
            !Servers.state().getJSONObject("visitors").getJSONObject(vuid).getJSONObject("pushTokens")
                .getJSONObject(token).getBoolean("enabled")
        })
        // After logout, find gives back the default here, so no JWT is stored any more.
        assertEquals("", PreferencesManager.find(Preferences.visitorJwtToken, ""))
        host.pageResults.clear()
        // The same user must be able to activate again after logging out.
        activate("user-logout")
        assertTrue(host.waitFor { "IAdivize activate ok" in host.pageResults })
    }

    /**
     * Initialized once when the class loads, so every test in this class shares one rule id.
     */
    companion object {
        /** One rule a class: the plug-in's retry timers of earlier tests go on re-activating it. */
        private val RULE_ID = UUID.randomUUID().toString()
    }
}
