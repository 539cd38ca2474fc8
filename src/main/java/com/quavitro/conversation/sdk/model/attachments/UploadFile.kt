/*
 * Describes a file chosen for upload; size defaults to zero.
 */
package com.quavitro.conversation.sdk.model.attachments

import android.net.Uri

data class UploadFile(
    val uri: Uri,
    val path: String,
    val mimeType: String,
    val fileName: String,
    val size: Long = 0
)
