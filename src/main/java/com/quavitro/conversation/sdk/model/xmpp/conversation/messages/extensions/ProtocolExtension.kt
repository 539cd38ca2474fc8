package com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions

import org.jivesoftware.smack.packet.ExtensionElement

/**
 * Protocol level communication without user consideration. Example : quick chat flow.
 */
abstract class ProtocolExtension : ExtensionElement {

    companion object {
        /**
         * Base URI. Each protocol extension appends its own path to this to form its namespace.
         */
        const val PROTOCOL_ENDPOINT = "http://quavitro.com/protocol"
    }
}
