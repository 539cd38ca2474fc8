/*
 * Holds a file's read URL and its upload URL together.
 */
package com.quavitro.conversation.sdk.model.attachments

data class AttachmentUrls (
    var readUrl: String, //read
    var writeUrl: String //upload
)
