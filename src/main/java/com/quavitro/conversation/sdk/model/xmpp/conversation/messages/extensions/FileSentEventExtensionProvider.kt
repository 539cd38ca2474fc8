/*
 * Parses a file-sent event element into a FileSentEventExtension and adds or removes that parser
 * in Smack's global ProviderManager. The embedded children reach createReturnExtension already
 * parsed by their own registered providers, so a file child is only recognized if its provider is
 * registered too.
 */
package com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions

import org.jivesoftware.smack.packet.ExtensionElement
import org.jivesoftware.smack.provider.EmbeddedExtensionProvider
import org.jivesoftware.smack.provider.ProviderManager

internal class FileSentEventExtensionProvider : EmbeddedExtensionProvider<FileSentEventExtension>() {

    override fun createReturnExtension(currentElement: String?,
                                       currentNamespace: String?,
                                       attributeMap: Map<String, String>?,
                                       extensions: List<ExtensionElement>?): FileSentEventExtension {
        // Only the first FileExtension child is kept and other children are dropped; a null or
        // empty list gives an event holding null.
        return FileSentEventExtension(extensions?.filterIsInstance<FileExtension>()?.firstOrNull())
    }

    companion object {

        fun add() {
            ProviderManager.addExtensionProvider(EventExtension.ELEMENT,
                    FileSentEventExtension.NAMESPACE,
                    FileSentEventExtensionProvider())
        }

        fun remove() {
            ProviderManager.removeExtensionProvider(EventExtension.ELEMENT,
                    FileSentEventExtension.NAMESPACE)
        }
    }

}
