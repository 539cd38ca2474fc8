package com.quavitro.conversation.sdk.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import kotlin.math.max

/**
 * Largest width or height, in pixels, of an image sent by the visitor.
 */
private const val MAX_IMAGE_DIMENSION = 1920

/**
 * 10 MB, the largest attachment that can be uploaded.
 */
private const val FILE_SIZE_LIMIT = 10L * 1024 * 1024

/**
 * Reads the whole content behind the uri; an unreadable uri gives an empty array.
 */
internal fun getContent(context: Context, uri: Uri): ByteArray =
    context.contentResolver.openInputStream(uri)?.use { it.readBytes() } ?: ByteArray(0)

/**
 * Images and PDF files are the only attachments the conversation can show.
 */
internal fun String.isDisplayableMimeType(): Boolean = startsWith("image/") || isPdf()

internal fun String.isPdf(): Boolean = this == "application/pdf"

internal val String.isGif: Boolean
    get() = this == "image/gif"

internal fun Long.isUnderFileSizeLimit(): Boolean = this <= FILE_SIZE_LIMIT

/**
 * Scales a JPEG or PNG image down in place, by halving its size until its largest side fits in
 * MAX_IMAGE_DIMENSION; the EXIF rotation is applied to the pixels since re-encoding drops it. The
 * uri must be writable, like the local copy ChatboxAttachmentActivity makes. Other types, such as
 * GIF or PDF, and images that already fit are left untouched.
 */
internal fun resizeImage(context: Context, uri: Uri, mimeType: String) {
    val format = when (mimeType) {
        "image/jpeg" -> Bitmap.CompressFormat.JPEG
        "image/png" -> Bitmap.CompressFormat.PNG
        else -> return
    }
    val resolver = context.contentResolver
    val options = BitmapFactory.Options().apply { inJustDecodeBounds = true; inSampleSize = 1 }
    resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
    while (max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_IMAGE_DIMENSION) {
        options.inSampleSize *= 2
    }
    if (options.inSampleSize == 1) {
        return
    }
    options.inJustDecodeBounds = false
    val rotation = resolver.openInputStream(uri)?.use { ExifInterface(it).rotationDegrees } ?: 0
    val bitmap = resolver.openInputStream(uri)?.use {
        BitmapFactory.decodeStream(it, null, options)
    } ?: return
    val rotated = Bitmap.createBitmap(
        bitmap, 0, 0, bitmap.width, bitmap.height,
        Matrix().apply { postRotate(rotation.toFloat()) }, true
    )
    resolver.openOutputStream(uri, "wt")?.use { rotated.compress(format, 90, it) }
}
