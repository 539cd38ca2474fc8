package com.quavitro.conversation.sdk.controller.targeting

/**
 * Listener interface to get notified when the active targeting rule availability is updated.
 */
interface TargetingListener {
    /**
     * Method called if the availability of the active targeting rule updated.
     */
    fun onActiveTargetingRuleAvailabilityUpdated(isActiveTargetingRuleAvailable: Boolean)
}
