/*
 * Carries the id and by attributes of an archived element in the urn:xmpp:mam:tmp namespace and
 * writes it as a self-closed element with no children.
 */
package com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions

import org.jivesoftware.smack.packet.ExtensionElement
import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.util.XmlStringBuilder

/**
 * The constructor takes by first and id second, and the provider passes its values in that order.
 */
internal class ArchivedExtension(
    val by: String = "",
    val id: String = ""
) : ExtensionElement {

    override fun toXML(xmlEnvironment: XmlEnvironment?): CharSequence {
        val xml = XmlStringBuilder(this, xmlEnvironment)

        xml.optAttribute(ID_ATTRIBUTE, id)
        xml.optAttribute(BY_ATTRIBUTE, by)

        xml.closeEmptyElement()

        return xml
    }

    override fun getElementName(): String = ELEMENT

    override fun getNamespace(): String = NAMESPACE

    companion object {

        const val ELEMENT = "archived"
        const val NAMESPACE = "urn:xmpp:mam:tmp"

        const val ID_ATTRIBUTE = "id"
        const val BY_ATTRIBUTE = "by"
    }
}
