package com.quavitro.conversation.sdk.controller.targeting

import com.quavitro.conversation.sdk.model.language.SDKLanguageOption
import java.util.UUID

/**
 * Interface to manage the targeting from the SDK side.
 */
interface TargetingController {

    /**
      *
      * Manage all the listeners for the targeting.
      *
      */
    var listeners: MutableList<TargetingListener>

    /**
     * Get if active targeting rule is available or not.
     */
    fun hasAvailableActiveTargetingRule(): Boolean

    /**
     * Activate a targeting rule id. Future requests to know if a conversation can be started will be
     * done with the targeting rule id provided.
     */
    fun activateTargetingRule(targetingRuleId: UUID)

    /**
     * Register the user navigation (to know when to query for active targeting rule availability).
     */
    fun registerUserNavigation()

    /**
     * Change language and send a change language request every time the language is updated on the
     * configuration.
     */
    var language: SDKLanguageOption
}
