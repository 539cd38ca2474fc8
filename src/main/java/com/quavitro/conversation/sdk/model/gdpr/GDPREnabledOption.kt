package com.quavitro.conversation.sdk.model.gdpr

import java.net.URI

/**
 * An enabled GDPR setup is exactly one of a legal URI or a listener.
 */
sealed class GDPREnabledOption {

    /**
     * GDPR option carrying the URI of the legal information.
     */
    class LegalUrl(val legalInformationURI: URI): GDPREnabledOption()

    /**
     * GDPR option delegating "More information" taps to a [GDPRListener].
     */
    class Listener(val listener: GDPRListener): GDPREnabledOption()

}
