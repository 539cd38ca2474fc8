/*
 * Represents an event carrying at most one file, as an event element that either wraps a file
 * element or is empty when the file is null; getExtensions and toMessageKind expose the same
 * optional file.
 */
package com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions

import com.quavitro.conversation_ui.models.MessageKind
import org.jivesoftware.smack.packet.ExtensionElement
import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jivesoftware.smackx.pubsub.EmbeddedPacketExtension

class FileSentEventExtension(val fileExtension: FileExtension?) : EventExtension(), EmbeddedPacketExtension {

    companion object {
        const val NAMESPACE = "${EVENT_PROTOCOL_ENDPOINT}#file_sent"
    }

    override fun getNamespace(): String {
        return NAMESPACE
    }

    override fun getExtensions(): List<ExtensionElement> {
        // Returns a fresh list on each call, with one element or none.
        return fileExtension?.let { mutableListOf(it) } ?: mutableListOf()
    }

    override fun toXML(xmlEnvironment: XmlEnvironment?): CharSequence {
        val xmlBuilder = XmlStringBuilder(this, xmlEnvironment)

        // let returns the builder when a file is present, so only a null file reaches
        // closeEmptyElement; a present file is written between open and close tags.
        if (fileExtension?.let {
                xmlBuilder.rightAngleBracket().append(it).closeElement(this)
            } == null) {
            xmlBuilder.closeEmptyElement()
        }
        return xmlBuilder
    }

    fun toMessageKind(): MessageKind? {
        return fileExtension?.toMessageKind()
    }
}
