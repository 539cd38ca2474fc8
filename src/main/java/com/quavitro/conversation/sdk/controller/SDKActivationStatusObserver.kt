/*
 * Runs an operation only when activationStatus is ACTIVATED; otherwise it logs a warning naming
 * the calling method and skips the operation.
 */
package com.quavitro.conversation.sdk.controller

import com.quavitro.conversation.sdk.QuaviTroSDK
import com.quavitro.conversation.sdk.utils.logger.Logger

open class SDKActivationStatusObserver {
    /**
     * Starts OFF, so every guarded call is skipped until the status is assigned elsewhere.
     */
    internal var activationStatus = QuaviTroSDK.ActivationStatus.OFF

    protected fun withActivatedSdk(method: String, operation: () -> Unit) {
        if (activationStatus == QuaviTroSDK.ActivationStatus.ACTIVATED) {
            operation()
        } else {
            Logger.log(
                Logger.Level.WARNING,
                "$method: SDK is not activated. Please call QuaviTroSDK.activate() and retry."
            )
        }
    }
}
