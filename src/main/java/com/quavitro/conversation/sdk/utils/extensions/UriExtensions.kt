package com.quavitro.conversation.sdk.utils.extensions

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.OpenableColumns

/** Get name of the file pointed by this Uri. */
internal fun Uri.getName(context: Context): String {
    var result = ""
    // All columns are queried. A null or empty cursor, like a missing or null display name,
    // yields an empty string.
    val cursor: Cursor? = context.contentResolver.query(this, null, null, null, null)
    cursor?.use {
        val nameIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
        if (nameIndex >= 0 && it.moveToFirst()) {
            result = it.getString(nameIndex) ?: ""
        }
    }
    return result
}
