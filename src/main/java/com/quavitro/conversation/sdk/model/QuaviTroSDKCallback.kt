/*
 * Reports whether an SDK operation succeeded or failed with a Throwable.
 */
package com.quavitro.conversation.sdk.model

interface QuaviTroSDKCallback {

    fun onSuccess()

    fun onFailure(error: Throwable)
}
