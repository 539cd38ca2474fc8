package com.quavitro.conversation.sdk.model

/**
 * Possible errors occurred during QuaviTroConversationSDK activation.
 *
 * @param description of the error.
 */
enum class SdkActivationErrorReason(val description: String) {
    /**
     * The activation will fail if the `projectId` is empty.
     */
    INVALID_PROJECT_ID("The `projectId` parameter should not be empty."),
    /**
     * The activation will fail if the `vuid` is empty.
     */
    INVALID_AUTH_VUID("Unable to validate AuthenticationOption.Anonymous The `vuid` should not be empty."),
    /**
     * The activation will fail if the `userId` is empty.
     */
    INVALID_AUTH_USER_ID("Unable to validate AuthenticationOption.Simple The `userId` should not be empty."),

    /**
     * Unlike the other reasons, this one does not come from validating a parameter; it covers a
     * failed visitor token request.
     */
    REQUEST_TOKEN_ERROR(description = "Error while requesting visitor token.")
}
