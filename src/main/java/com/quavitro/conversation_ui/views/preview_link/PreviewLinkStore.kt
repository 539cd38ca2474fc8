/*
 * Process-wide cache of preview results keyed by the exact url string. PreviewLinkRepository reads
 * and writes it, and entries, errors included, stay until clear is called.
 */
package com.quavitro.conversation_ui.views.preview_link

import com.quavitro.conversation_ui.models.PreviewLinkResult

object PreviewLinkStore {

    private var previewLinkResultMap = HashMap<String, PreviewLinkResult>()

    @JvmStatic
    fun getPreviewLink(url: String): PreviewLinkResult? {
        return previewLinkResultMap[url]
    }

    @JvmStatic
    fun addPreviewLink(url: String, previewLink: PreviewLinkResult) {
        previewLinkResultMap[url] = previewLink
    }

    @JvmStatic
    fun clear() {
        previewLinkResultMap.clear()
    }
}
