/*
 * Serializes a list of choice strings as one choices element holding a choice child per entry, in
 * list order; ChoicesExtensionProvider reads the same names back.
 */
package com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions

import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.util.XmlStringBuilder

class ChoicesExtension(val choices: List<String>) : ProtocolExtension() {

    companion object {
        const val NAMESPACE = "http://quavitro.com/protocol/choices"

        const val ELEMENT = "choices"

        const val CHOICE_ELEMENT = "choice"
    }

    override fun getElementName(): String {
        return ELEMENT
    }

    override fun getNamespace(): String {
        return NAMESPACE
    }

    override fun toXML(xmlEnvironment: XmlEnvironment?): CharSequence? {
        val xml = XmlStringBuilder(this, xmlEnvironment).rightAngleBracket()

        // An empty list still writes an opening and a closing choices tag with nothing between
        // them, and duplicate entries are each written.
        choices.forEach {
            xml.openElement(CHOICE_ELEMENT).text(it).closeElement(CHOICE_ELEMENT)
        }

        xml.closeElement(this)
        return xml
    }
}
