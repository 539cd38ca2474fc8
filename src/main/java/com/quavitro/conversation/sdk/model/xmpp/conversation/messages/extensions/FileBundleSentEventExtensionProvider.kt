/*
 * Registers the file-bundle event under the shared event element and its own namespace. As an
 * EmbeddedExtensionProvider, it receives children already parsed by their registered providers and
 * only assembles the result.
 */
package com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions

import org.jivesoftware.smack.packet.ExtensionElement
import org.jivesoftware.smack.provider.EmbeddedExtensionProvider
import org.jivesoftware.smack.provider.ProviderManager

class FileBundleSentEventExtensionProvider : EmbeddedExtensionProvider<FileBundleSentEventExtension>() {

    companion object {

        fun add() {
            ProviderManager.addExtensionProvider(
                EventExtension.ELEMENT,
                FileBundleSentEventExtension.NAMESPACE,
                FileBundleSentEventExtensionProvider()
            )
        }

        fun remove() {
            ProviderManager.removeExtensionProvider(
                EventExtension.ELEMENT,
                FileBundleSentEventExtension.NAMESPACE
            )
        }
    }

    override fun createReturnExtension(
        currentElement: String?,
        currentNamespace: String?,
        attributeMap: Map<String, String>?,
        extensions: List<ExtensionElement>?
    ): FileBundleSentEventExtension {
        // Keeps only FileExtension children, in document order. A file child arrives as some other
        // type when FileExtensionProvider.add() has not run, and it is then dropped. A null list
        // gives no files.
        val fileExtensions: MutableList<FileExtension> = extensions
            ?.filterIsInstance(FileExtension::class.java)
            ?.toMutableList() ?: mutableListOf()

        return FileBundleSentEventExtension(fileExtensions)
    }
}
