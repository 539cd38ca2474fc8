/*
 * Registers a process-wide parser that turns message elements in the jabber:client namespace into
 * MucSubMessageExtension objects. add must run before such stanzas arrive, and remove undoes the
 * registration.
 */
package com.quavitro.conversation.sdk.model.xmpp.conversation.messages

import org.jivesoftware.smack.packet.ExtensionElement
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.provider.EmbeddedExtensionProvider
import org.jivesoftware.smack.provider.ProviderManager

internal class MucSubMessageExtensionProvider : EmbeddedExtensionProvider<MucSubMessageExtension>() {

    companion object {
        fun add() {
            ProviderManager.addExtensionProvider(
                Message.ELEMENT,
                "jabber:client",
                MucSubMessageExtensionProvider()
            )
        }

        fun remove() {
            ProviderManager.removeExtensionProvider(Message.ELEMENT, "jabber:client")
        }
    }

    override fun createReturnExtension(currentElement: String?, currentNamespace: String?, attributeMap: MutableMap<String, String>?, content:  MutableList<out ExtensionElement>?): MucSubMessageExtension {
        // A null child list becomes an empty one, so the rebuilt element closes itself when
        // written back.
        return MucSubMessageExtension(attributeMap, content ?: arrayListOf())
    }
}
