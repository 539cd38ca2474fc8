/*
 * Polls a GraphQL API on a background coroutine to learn whether the remembered targeting rule may
 * start a conversation on the current screen, and reports changes of that flag to listeners on the
 * main thread. activateTargetingRule stores the rule id and starts polling only when no
 * conversation is ongoing and the SDK is activated. registerUserNavigation issues a new screen
 * identifier and resets availability to false. The polling flow, its exception handler and
 * updateTargetingRuleAvailability share the availability flag, the rule id and the polling job,
 * and any false result, including an error, cancels polling. conversationSDKController must be set
 * first, or activation and polling return early.
 */
package com.quavitro.conversation.sdk.controller.targeting

import com.quavitro.conversation.sdk.QuaviTroSDK
import com.quavitro.conversation.sdk.controller.SDKActivationStatusObserver
import com.quavitro.conversation.sdk.controller.conversation.ConversationSDKController
import com.quavitro.conversation.sdk.model.graphql.GraphQLApi
import com.quavitro.conversation.sdk.model.language.SDKLanguageOption
import com.quavitro.conversation.sdk.utils.logger.Logger
import com.quavitro.conversation.sdk.utils.logger.Logger.Level.ERROR
import com.quavitro.conversation.sdk.utils.logger.Logger.Level.VERBOSE
import com.quavitro.conversation.sdk.utils.logger.Logger.Level.WARNING
import java.util.UUID
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

internal class TargetingSDKControllerImpl(private val graphQLApi: GraphQLApi) :
    SDKActivationStatusObserver(), TargetingSDKController {

    override var listeners: MutableList<TargetingListener> = arrayListOf()

    internal var conversationSDKController: ConversationSDKController? = null
    internal var isActiveTargetingRuleAvailable: Boolean = false
    private var activeTargetingRuleId: String? = null
    /**
     * Sent with every poll and replaced on each navigation, so availability is asked for the new
     * screen.
     */
    internal var screenIdentifier: UUID = UUID.randomUUID()
    /**
     * stopPolling cancels this job but never sets it to null, so it keeps the last launched job.
     */
    internal var activeTargetingRuleAvailabilityJob: Job? = null

    override var language: SDKLanguageOption = SDKLanguageOption.Default()
        set(value) {
            field = value
            // Runs on every assignment, even when the new value equals the old one.
            graphQLApi.updateLanguage(value)
        }

    // Public functions
    override fun hasAvailableActiveTargetingRule(): Boolean {
        return isActiveTargetingRuleAvailable
    }

    override fun activateTargetingRule(targetingRuleId: UUID) {
        stopPolling()
        val controller = conversationSDKController
        // A null controller is handled like an ongoing conversation: the id is not saved and
        // polling, already stopped above, stays off.
        if (controller == null || controller.hasOngoingConversation()) {
            Logger.log(WARNING, "Cannot activate the targeting rule, there is an ongoing conversation.")
            return
        }

        // Memorize targeting rule id
        Logger.log(VERBOSE, "Saving targeting rule id.")
        activeTargetingRuleId = targetingRuleId.toString()

        if (activationStatus == QuaviTroSDK.ActivationStatus.ACTIVATED) {
            // If the SDK is already activated, start polling.
            startPolling()
        } else {
            Logger.log(WARNING, "activateTargetingRule: SDK is not activated. Please call QuaviTroSDK.activate() and retry.")
        }
    }

    override fun registerUserNavigation() {
        screenIdentifier = UUID.randomUUID()
        stopPolling()
        updateTargetingRuleAvailability(false)
    }

    override fun updateTargetingRuleAvailability(ruleAvailable: Boolean) {
        Logger.log(VERBOSE, "updateTargetingRuleAvailability to $ruleAvailable, current is $isActiveTargetingRuleAvailable")

        // Listeners hear only real transitions; for example, polls returning true, true, false
        // notify twice.
        val hasChanged = ruleAvailable != isActiveTargetingRuleAvailable
        isActiveTargetingRuleAvailable = ruleAvailable

        if (hasChanged) {
            // Targeting has changed, notify all the listeners
            GlobalScope.launch(context = Dispatchers.Main) {
                for (listener: TargetingListener in listeners) {
                    listener.onActiveTargetingRuleAvailabilityUpdated(ruleAvailable)
                }
            }
        }

        // A false value stops polling until activateTargetingRule or startPolling runs again; a
        // true value keeps polling.
        if (!isActiveTargetingRuleAvailable) {
            stopPolling()
        }
    }

    override fun activeTargetingRuleId(): String? {
        return activeTargetingRuleId
    }

    override fun startPolling() {
        // Cancel any ongoing polling
        stopPolling()

        val controller = conversationSDKController
        if (controller == null || controller.hasOngoingConversation()) {
            return
        }

        Logger.log(VERBOSE, "Start targeting rule availability polling.")
        activeTargetingRuleAvailabilityJob =
            GlobalScope.launch(context = Dispatchers.IO + activeTargetingRuleAvailabilityFlowExceptionHandler) {
                activeTargetingRuleAvailabilityFlow.collect {
                    newAvailability ->
                    Logger.log(VERBOSE, "Polled the targeting rule availability: $newAvailability")
                    updateTargetingRuleAvailability(newAvailability)
                }
            }
    }

    override fun stopPolling() {
        activeTargetingRuleAvailabilityJob?.let {
            Logger.log(VERBOSE, "Stop targeting rule availability polling.")
            it.cancel()
        }
    }

    internal fun clear() {
        activeTargetingRuleId = null

        // When availability is already false, polling is not stopped here, but the flow then emits
        // nothing because the id is null.
        if (isActiveTargetingRuleAvailable) {
            stopPolling()
            updateTargetingRuleAvailability(ruleAvailable = false)
        }
    }

    companion object {
        private const val POLLING_INTERVAL_DURATION_MS: Long = 30000
    }

    /**
     * Each collection loops until cancelled: the first query runs at once, then every 30000 ms;
     * while no rule id is set it only waits.
     */
    internal val activeTargetingRuleAvailabilityFlow: Flow<Boolean> = flow {
        while (true) {
            activeTargetingRuleId?.let { emit(graphQLApi.triggerTargetingRule(screenIdentifier = screenIdentifier, targetingRuleId = it)) }
            delay(POLLING_INTERVAL_DURATION_MS)
        }
    }

    /**
     * An exception from the GraphQL call ends the polling coroutine; this handler logs it and
     * resets availability to false, which notifies listeners if it was true.
     */
    internal val activeTargetingRuleAvailabilityFlowExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        Logger.log(ERROR, "Error while polling the targeting rule availability: $throwable")
        stopPolling()
        updateTargetingRuleAvailability(ruleAvailable = false)
    }
}
