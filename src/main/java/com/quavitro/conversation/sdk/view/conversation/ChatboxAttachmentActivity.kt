package com.quavitro.conversation.sdk.view.conversation

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.quavitro.conversation.sdk.model.attachments.UploadFile
import com.quavitro.conversation.sdk.utils.extensions.getName
import com.quavitro.conversation.sdk.view.attachments.AttachmentActivity
import com.quavitro.conversation.sdk.view.attachments.openDownloadedAttachment
import com.quavitro.conversation_ui.models.MessageAttachment
import java.io.File

/**
 * Host of a ChatboxFragment that picks the files the visitor sends and opens the attachments the
 * visitor taps.
 */
internal abstract class ChatboxAttachmentActivity : AppCompatActivity() {

    /**
     * Id of the last file download started by openAttachment; only its completion opens the file.
     */
    private var downloadId = -1L

    private val downloadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == downloadId) {
                openDownloadedAttachment(context, downloadId)
            }
        }
    }

    private val documentPicker =
        registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
            uri?.let { sendAttachment(it) }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerReceiver(downloadReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
    }

    override fun onDestroy() {
        unregisterReceiver(downloadReceiver)
        super.onDestroy()
    }

    /**
     * Opens the system picker: false for an image, true for a file. Only images and PDF files can
     * be sent, so the file picker offers those.
     */
    fun requestUpload(isFile: Boolean) {
        documentPicker.launch(
            if (isFile) arrayOf("application/pdf", "image/*") else arrayOf("image/*")
        )
    }

    /**
     * An image opens in AttachmentActivity; a file is downloaded, then opened in an external app.
     */
    fun openAttachment(attachment: MessageAttachment) {
        when (attachment) {
            is MessageAttachment.Image -> AttachmentActivity.start(this, attachment)
            is MessageAttachment.File -> {
                val request = DownloadManager.Request(Uri.parse(attachment.url))
                    .setTitle(attachment.fileName)
                    .setMimeType(attachment.mimeType)
                    .setNotificationVisibility(
                        DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                    )
                    .setDestinationInExternalFilesDir(
                        this, Environment.DIRECTORY_DOWNLOADS, attachment.fileName
                    )
                val downloadManager = getSystemService(DOWNLOAD_SERVICE) as DownloadManager
                downloadId = downloadManager.enqueue(request)
            }
            else -> {}
        }
    }

    /**
     * The picked content is copied into the cache first: the upload resizes images in place, and
     * the visitor's original must stay untouched.
     */
    private fun sendAttachment(uri: Uri) {
        val file = File(cacheDir, uri.getName(this).ifEmpty { "attachment" })
        contentResolver.openInputStream(uri)?.use { input ->
            file.outputStream().use { input.copyTo(it) }
        }
        val uploadFile = UploadFile(
            Uri.fromFile(file),
            file.path,
            contentResolver.getType(uri) ?: "",
            file.name,
            file.length()
        )
        supportFragmentManager.fragments.filterIsInstance<ChatboxFragment>()
            .firstOrNull()?.sendAttachment(uploadFile)
    }
}
