/*
 * Unpacks pubsub event stanzas and routes each payload item to a callback for embedded messages,
 * subscribe notices or unsubscribe notices. Events of other types, items without a payload and
 * unrecognised payloads are dropped without notice. For subscription changes the room JID is the
 * stanza's sender, while embedded messages keep their own addressing.
 */
package com.quavitro.conversation.sdk.model.xmpp.conversation.messages

import com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions.SubscribeExtension
import com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions.UnsubscribeExtension

import org.jivesoftware.smack.StanzaListener
import org.jivesoftware.smack.packet.ExtensionElement
import org.jivesoftware.smack.packet.Stanza
import org.jivesoftware.smackx.pubsub.EventElement
import org.jivesoftware.smackx.pubsub.EventElementType
import org.jivesoftware.smackx.pubsub.ItemsExtension
import org.jivesoftware.smackx.pubsub.PayloadItem

internal class MucSubMessageExtensionListener(
  private val listener: MessageReceivedListener
) : StanzaListener {

  interface MessageReceivedListener {
    fun onMucSubMessageExtensionReceived(mucSubMessage: MucSubMessageExtension)
    fun onSubscribeReceived(extension: SubscribeExtension, roomJid: String)
    fun onUnsubscribeReceived(extension: UnsubscribeExtension, roomJid: String)
  }

  override fun processStanza(stanza: Stanza) {
    // The cast requires every stanza routed here to carry a pubsub event element.
    val eventElement: EventElement = stanza.getExtensionElement(
      "event",
      EventElement.NAMESPACE
    ) as EventElement

    if (eventElement.eventType == EventElementType.items) {
      val items: ItemsExtension = eventElement.event as ItemsExtension
      // Items are handled in document order, so the callbacks fire in the order the items appear.
      items.items.forEach {
        if (it is PayloadItem<*>) {
          when (val payload: ExtensionElement? = it.payload) {
            is MucSubMessageExtension -> listener.onMucSubMessageExtensionReceived(payload)
            is SubscribeExtension -> listener.onSubscribeReceived(payload, stanza.from.toString())
            is UnsubscribeExtension -> listener.onUnsubscribeReceived(
              payload,
              stanza.from.toString()
            )
            else -> Unit
          }
        }
      }
    }
  }

}
