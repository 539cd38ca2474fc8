/*
 * Represents an event carrying several files, serialized as an event element that wraps one file
 * element per entry, in list order. getExtensions exposes the same list so embedded-extension
 * handling sees the files, and FileBundleSentEventExtensionProvider rebuilds the object from them.
 */
package com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions

import com.quavitro.conversation_ui.models.MessageKind
import org.jivesoftware.smack.packet.ExtensionElement
import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jivesoftware.smackx.pubsub.EmbeddedPacketExtension

class FileBundleSentEventExtension(val fileExtensions: List<FileExtension>) : EventExtension(),
    EmbeddedPacketExtension {

    companion object {
        const val NAMESPACE = "${EVENT_PROTOCOL_ENDPOINT}#file_bundle_sent"
    }

    override fun getNamespace(): String {
        return NAMESPACE
    }

    override fun getExtensions(): List<ExtensionElement> {
        return fileExtensions
    }

    override fun toXML(xmlEnvironment: XmlEnvironment?): CharSequence {
        val xmlBuilder = XmlStringBuilder(this, xmlEnvironment)

        // No files gives a self-closing element instead of an empty open and close pair.
        if (fileExtensions.isEmpty()) {
            xmlBuilder.closeEmptyElement()
        } else {
            xmlBuilder.rightAngleBracket()
            for (fileExtension in fileExtensions) {
                xmlBuilder.append(fileExtension)
            }
            xmlBuilder.closeElement(this)
        }

        return xmlBuilder
    }

    /**
     * Only the first file is turned into a message kind
     */
    fun toMessageKind(): MessageKind? {
        return if (fileExtensions.isEmpty()) {
            null
        } else {
            // Every file is still mapped before the first result is taken; for an image/png file
            // followed by a PDF, this returns an image message.
            fileExtensions.map {
                it.toMessageKind()
            }.first()
        }
    }
}
