/*
 * Exercises the targeting controller after a Cordova activation: the servers' held rule decides
 * availability, and each registered navigation sends a new triggerTargetingRule request. triggers
 * returns the variables of the recorded trigger requests, so the checks can compare rule id,
 * screen identifier and language. The test records the screen identifier of the activation's
 * trigger, then sets German and navigates, expecting a trigger with a different screen identifier.
 * Last, it drops the rule on the servers and expects availability to turn false.
 */
package galtalor

import com.quavitro.conversation.sdk.QuaviTroSDK
import com.quavitro.conversation.sdk.model.language.SDKLanguageOption
import com.quavitro.conversation.sdk.type.Language
import java.util.UUID
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The targeting calls of the SDK's public API, in the host app with the plug-in activated. */
@RunWith(RobolectricTestRunner::class)
class TargetingTest {
    private val host = Host()

    private fun triggers() = Servers.state().getJSONArray("requests").let { all ->
        (0 until all.length()).map { all.getJSONObject(it) }.filter { it.getString("operationName") == "triggerTargetingRule" }
            .map { it.getJSONObject("variables") }
    }

    @After
    fun logOut() = host.logOut()

    @Test
    fun availabilityFollowsTheServerAndNavigationTriggersTheRuleInTheSetLanguage() {
        val ruleId = UUID.randomUUID().toString()
        Servers.control("rule", """{"projectId": 12, "ruleId": "$ruleId"}""")
        host.exec("activate", """["targeting-${UUID.randomUUID()}", 12, "$ruleId", {"toolbarTitle": "Chat", "welcome": "Bonjour"}]""")
        assertTrue(host.waitFor { QuaviTroSDK.targetingController.hasAvailableActiveTargetingRule() })
        // The newest trigger for this rule before navigation; a later trigger must carry a
        // different screen identifier.
        val screen = triggers().last { it.getString("targetingRuleId") == ruleId }.getString("screenIdentifier")

        // Set before navigating, so the next trigger is expected to carry language "DE".
        QuaviTroSDK.targetingController.language = SDKLanguageOption.Custom(Language.DE)
        QuaviTroSDK.targetingController.registerUserNavigation()
        assertTrue(host.waitFor { triggers().any { it.getString("targetingRuleId") == ruleId && it.getString("screenIdentifier") != screen && it.getString("language") == "DE" } })
        assertTrue(host.waitFor { QuaviTroSDK.targetingController.hasAvailableActiveTargetingRule() })

        Servers.control("rule", """{"projectId": 12, "ruleId": null}""")
        QuaviTroSDK.targetingController.registerUserNavigation()
        // The count includes the DE trigger from the first navigation, so reaching two means at
        // least one more has been sent since the rule was dropped.
        assertTrue(host.waitFor(20) { triggers().count { it.getString("targetingRuleId") == ruleId && it.getString("language") == "DE" } >= 2 })
        assertTrue(host.waitFor { !QuaviTroSDK.targetingController.hasAvailableActiveTargetingRule() })
    }
}
