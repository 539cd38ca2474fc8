/*
 * Receives the "More information" tap for the GDPR Listener option.
 */
package com.quavitro.conversation.sdk.model.gdpr

interface GDPRListener {

    fun didTapMoreInformation()

}
