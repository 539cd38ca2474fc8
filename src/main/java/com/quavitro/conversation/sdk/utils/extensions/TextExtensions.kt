/*
 * Text view helpers. One passes each edit's final text to a callback. The other loads a font asset
 * into a TextView, and logs a warning instead of throwing when the asset can't be opened.
 */
package com.quavitro.conversation.sdk.utils.extensions

import android.content.res.AssetManager
import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.quavitro.conversation.sdk.utils.logger.Logger
import java.io.IOException
import java.io.InputStream

internal fun EditText.afterTextChanged(afterTextChanged: (String) -> Unit) {
    this.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            afterTextChanged.invoke(editable.toString())
        }
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    })
}

/**
 * Set the font to use in the textView.
 *
 * The font asset path should be passed relative to the assets root folder like `fonts/a_font.ttf`.
 */
internal fun TextView.setFont(asset: AssetManager, path: String) {
    var stream: InputStream? = null
    try {
        // Opening the stream first makes a missing path throw IOException here, where it is
        // caught, before createFromAsset runs.
        stream = asset.open(path)
        typeface = Typeface.createFromAsset(asset, path)
    } catch (exception: IOException) {
        Logger.log(Logger.Level.WARNING, "Font asset not found: $path")
    } finally {
        // Runs whether or not the open succeeded; stream stays null if open threw.
        stream?.close()
    }
}
