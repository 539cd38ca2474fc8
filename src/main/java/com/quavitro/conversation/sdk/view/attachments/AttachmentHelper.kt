/*
 * Opens a file fetched by the system DownloadManager in whichever app handles its media type. The
 * public function looks up the download's row by id. Only when that download succeeded and has a
 * local URI does it pass the URI and media type on. The private overload wraps file: URIs with a
 * FileProvider and fires an ACTION_VIEW intent that grants read permission.
 */
package com.quavitro.conversation.sdk.view.attachments

import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import com.quavitro.conversation.sdk.BuildConfig
import com.quavitro.conversation.sdk.utils.logger.Logger
import java.io.File

internal fun openDownloadedAttachment(context: Context, downloadId: Long) {
    val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

    val query = DownloadManager.Query().apply {
        setFilterById(downloadId)
    }
    val cursor = downloadManager.query(query)
    // An unknown id gives an empty cursor, so nothing opens and the cursor is still closed below.
    if (cursor.moveToFirst()) {
        val columnIndex = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)
        val status = cursor.getInt(columnIndex)
        val attachmentLocalUri: String? = cursor.getString(
            cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI)
        )
        val attachmentMediaType =
            cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_MEDIA_TYPE))

        if (status == DownloadManager.STATUS_SUCCESSFUL && attachmentLocalUri != null) {
            val downloadedAttachmentUri = Uri.parse(attachmentLocalUri)
            openDownloadedAttachment(context, downloadedAttachmentUri, attachmentMediaType)
        }
    }
    cursor.close()
}

private fun openDownloadedAttachment(
    context: Context,
    attachmentUri: Uri?,
    attachmentMimeType: String
) {
    attachmentUri?.let {
        val fileUri =
            if (it.scheme == "file") {
                val file = File(it.path)
                FileProvider.getUriForFile(
                    context,
                    "${context.packageName}.${BuildConfig.LIBRARY_PACKAGE_NAME}",
                    file
                )
            } else {
                it
            }

        val openDownloadedAttachmentIntent =
            Intent(Intent.ACTION_VIEW)

        openDownloadedAttachmentIntent.setDataAndType(
            fileUri,
            attachmentMimeType
        )
        // Lets the receiving app read the content URI without holding a storage permission of its
        // own.
        openDownloadedAttachmentIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION

        try {
            context.startActivity(openDownloadedAttachmentIntent)
        } catch (exception: ActivityNotFoundException) {
            Logger.log(Logger.Level.WARNING, "Unable to open PDF: $exception")
        }
    }
}
