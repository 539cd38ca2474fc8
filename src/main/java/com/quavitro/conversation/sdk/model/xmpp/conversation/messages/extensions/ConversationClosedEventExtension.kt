/*
 * Represents the conversation-closed event as an empty event element; only its namespace, the
 * events endpoint plus a fragment suffix, sets it apart from the other events.
 */
package com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions

import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.util.XmlStringBuilder

class ConversationClosedEventExtension : EventExtension() {

    companion object {
        const val NAMESPACE = "${EVENT_PROTOCOL_ENDPOINT}#conversation_closed"
    }

    override fun getNamespace(): String {
        return NAMESPACE
    }

    override fun toXML(xmlEnvironment: XmlEnvironment?): CharSequence {
        return XmlStringBuilder(this, xmlEnvironment).closeEmptyElement()
    }
}
