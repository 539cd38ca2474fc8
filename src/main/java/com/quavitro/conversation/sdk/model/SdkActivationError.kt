package com.quavitro.conversation.sdk.model

/**
 * This exception is thrown to indicate an error in QuaviTroConversationSDK activation.
 *
 * @param reason occurred during QuaviTroConversationSDK activation.
 */
class SdkActivationError(val reason: SdkActivationErrorReason) : Exception() {

    /**
     * The message always comes from the reason's description, never from the constructor.
     */
    override val message: String
        get() = reason.description
}
