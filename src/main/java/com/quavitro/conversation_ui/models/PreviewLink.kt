/*
 * Successful link-preview outcome; every field is mutable and may be null.
 */
package com.quavitro.conversation_ui.models

data class PreviewLink(
    var title: String?,
    var description: String?,
    var imageUrl: String?,
    var url: String?
) : PreviewLinkResult()
