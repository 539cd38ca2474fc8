package com.quavitro.conversation.sdk.controller.targeting

/**
 * Interface to manage the targeting from the SDK side.
 */
interface TargetingSDKController: TargetingController {

    /**
     * Called after polling the active targeting rule availability status.
     * Updates [isActiveTargetingRuleAvailable] and notify all the targeting listeners.
     */
    fun updateTargetingRuleAvailability(ruleAvailable: Boolean)

    /**
     * Returns the active targeting rule id if it exists
     */
    fun activeTargetingRuleId(): String?

    /**
     * Poll to know if a conversation can be started according to the active targeting rule
     * for the current screen.
     */
    fun startPolling()

    /**
     * Stop polling.
     */
    fun stopPolling()

}
