/*
 * Holds one subscribed event node name and names the XML attribute that carries it.
 */
package com.quavitro.conversation.sdk.model.xmpp.conversation.subscriptions

internal data class Event(val node: String) {
    companion object {
        const val NODE_ATTRIBUTE = "node"
    }
}
