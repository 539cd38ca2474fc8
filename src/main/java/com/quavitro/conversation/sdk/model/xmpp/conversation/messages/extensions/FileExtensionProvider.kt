package com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions

import org.jivesoftware.smack.packet.XmlEnvironment
import org.jivesoftware.smack.provider.ExtensionElementProvider
import org.jivesoftware.smack.provider.ProviderManager
import org.jivesoftware.smack.xml.XmlPullParser

class FileExtensionProvider : ExtensionElementProvider<FileExtension>() {

    companion object {

        fun add() {
            ProviderManager.addExtensionProvider(
                FileExtension.ELEMENT,
                FileExtension.NAMESPACE,
                FileExtensionProvider()
            )
        }

        fun remove() {
            ProviderManager.removeExtensionProvider(FileExtension.ELEMENT, FileExtension.NAMESPACE)
        }
    }

    override fun parse(parser: XmlPullParser, initialDepth: Int, xmlEnvironment: XmlEnvironment?): FileExtension {
        var filename = ""
        var mimeType = ""
        var url = ""

        // Reads the text of each known child until the file element's own end tag.
        // Unknown children are skipped, a repeated child keeps its last value, and a missing one
        // stays empty.
        do {
            if (parser.next() == XmlPullParser.Event.START_ELEMENT) {
                when (parser.name) {
                    FileExtension.FILENAME_ELEMENT -> filename = parser.nextText()
                    FileExtension.MIME_TYPE_ELEMENT -> mimeType = parser.nextText()
                    FileExtension.URL_ELEMENT -> url = parser.nextText()
                }
            }
        } while (!parser.isAtEndTagOf(initialDepth))

        return FileExtension(filename, mimeType, url)
    }
}
