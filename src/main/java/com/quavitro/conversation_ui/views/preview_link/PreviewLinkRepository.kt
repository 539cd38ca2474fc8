/*
 * Builds link previews for urls. getPreviewLink first answers from PreviewLinkStore. On a miss it
 * launches a coroutine on the IO dispatcher that downloads the page with Jsoup and reads a title,
 * description and image from it. It then switches to the main dispatcher to store the result and
 * hand it to the listener. The three getDocument methods each try a fixed order of meta sources
 * and share getElements. Launched jobs are kept so release can cancel them, and every
 * getPreviewLink call does this before starting, so only the newest fetch is left uncancelled.
 */
package com.quavitro.conversation_ui.views.preview_link

import com.quavitro.conversation_ui.models.PreviewLink
import com.quavitro.conversation_ui.models.PreviewLinkError
import com.quavitro.conversation_ui.models.PreviewLinkResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.nodes.Element

class PreviewLinkRepository(private val listener: PreviewLinkRepositoryListener) {

    companion object {
        private const val META_OG_DESC = "meta[property=og:description]"
        private const val META_DESC = "meta[name=description]"
        private const val META_OG_IMAGE = "meta[property=og:image]"
        private const val META_OG_TITLE = "meta[property=og:title]"
        private const val META_TWITTER_DESC = "meta[property=twitter:description]"
        private const val META_TWITTER_IMAGE = "meta[property=twitter:image]"
        private const val META_TWITTER_TITLE = "meta[property=twitter:title]"
        private const val CONTENT_ATTRIBUTE_NAME = "content"
    }

    /**
     * Called on the main dispatcher after a fetch, or right away on the caller's thread when the
     * store already holds a result for the url.
     */
    interface PreviewLinkRepositoryListener {
        fun onPreviewLinkRetrieved(previewLinkResult: PreviewLinkResult)
    }

    /**
     * Jobs started by getPreviewLink, kept so release can cancel them.
     */
    private val jobs = mutableListOf<Job>()

    fun getPreviewLink(url: String) {
        // The fetch for an earlier url is cancelled, so its late result cannot replace this one.
        release()
        // A cached result, success or error, is reported at once with no network request.
        val previewLinkResult = PreviewLinkStore.getPreviewLink(url)
        previewLinkResult?.let {
            listener.onPreviewLinkRetrieved(it)
        } ?: run {
            jobs.add(GlobalScope.launch(Dispatchers.IO) {
                try {
                    // Blocking fetch and parse; any exception, such as a malformed url or an HTTP
                    // error status, goes to the catch below.
                    val document = Jsoup.connect(url).get()

                    val title = getDocumentTitle(document)
                    val desc = getDocumentDescription(document)
                    val image = getDocumentImage(document)
                    val previewLink = PreviewLink(title, desc, image, url)
                    // Store writes and listener calls both happen on the main dispatcher, after
                    // all parsing is done.
                    withContext(Dispatchers.Main) {
                        PreviewLinkStore.addPreviewLink(url, previewLink)
                        listener.onPreviewLinkRetrieved(previewLink)
                    }
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) {
                        // Failures are cached too, so later calls for this url get the error from
                        // the store instead of fetching again.
                        val previewLinkError = PreviewLinkError(url)
                        PreviewLinkStore.addPreviewLink(url, previewLinkError)
                        listener.onPreviewLinkRetrieved(previewLinkError)
                    }
                }
            })
        }
    }

    fun release() {
        jobs.forEach {
            if (!it.isCancelled) it.cancel()
        }
    }

    /**
     * Keeps only matching meta tags with a non-empty content attribute, so a tag with content=""
     * does not stop the fallback to the next source.
     */
    private fun getElements(document: Document, cssQuery: String): List<Element> {
        return document.select(cssQuery)
                .filter { it.hasAttr(CONTENT_ATTRIBUTE_NAME) && it.attr(CONTENT_ATTRIBUTE_NAME).isNotEmpty() }
    }

    /**
     * Tries the page title, then og:title, then twitter:title, and returns null if none is usable.
     */
    internal fun getDocumentTitle(document: Document): String? {
        return if (document.title().isNotEmpty()) {
            document.title()
        } else {
            val elementsFromOGTitle = getElements(document, META_OG_TITLE)
            if (elementsFromOGTitle.isNotEmpty()) {
                elementsFromOGTitle.first().attr(CONTENT_ATTRIBUTE_NAME)
            } else {
                val elementsFromTwitterTitle = getElements(document, META_TWITTER_TITLE)
                if (elementsFromTwitterTitle.isNotEmpty()) {
                    elementsFromTwitterTitle.first().attr(CONTENT_ATTRIBUTE_NAME)
                } else {
                    null
                }
            }
        }
    }

    /**
     * Tries og:description, then the plain description meta tag, then twitter:description; the
     * first usable match wins, otherwise null.
     */
    internal fun getDocumentDescription(document: Document): String? {
        val elementsFromOGDesc = getElements(document, META_OG_DESC)
        return if (elementsFromOGDesc.isNotEmpty()) {
            elementsFromOGDesc.first().attr(CONTENT_ATTRIBUTE_NAME)
        } else {
            val elementsFromDesc = getElements(document, META_DESC)
            if (elementsFromDesc.isNotEmpty()) {
                elementsFromDesc.first().attr(CONTENT_ATTRIBUTE_NAME)
            } else {
                val elementsFromTwitterDesc = getElements(document, META_TWITTER_DESC)
                if (elementsFromTwitterDesc.isNotEmpty()) {
                    elementsFromTwitterDesc.first().attr(CONTENT_ATTRIBUTE_NAME)
                } else {
                    null
                }
            }
        }
    }

    /**
     * Uses og:image if present, otherwise twitter:image, otherwise null.
     */
    internal fun getDocumentImage(document: Document): String? {
        val elementsFromOGImage = getElements(document, META_OG_IMAGE)
        val image = if (elementsFromOGImage.isNotEmpty()) {
            elementsFromOGImage.first().attr(CONTENT_ATTRIBUTE_NAME)
        } else {
            val elementsFromTwitterImage = getElements(document, META_TWITTER_IMAGE)
            if (elementsFromTwitterImage.isNotEmpty()) {
                elementsFromTwitterImage.first().attr(CONTENT_ATTRIBUTE_NAME)
            } else {
                null
            }
        }

        // Image URLs are always loaded over https
        return image?.replace("http://", "https://")
    }
}
