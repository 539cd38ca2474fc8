package com.quavitro.conversation.sdk.model.visitorcustomdata

/**
 * Listen to VisitorCustomData events
 */
interface VisitorCustomDataListener {

    /**
     * Indicates that the visitor custom data has been successfully added
     */
    fun onVisitorCustomDataSuccess()

    /**
     * Indicates that the visitor custom data has not been added
     *
     * @param t Exception caught
     */
    fun onAddVisitorCustomDataFailure(t: Throwable)
}
