/*
 * Turns each listed substring of the view's current text into an underlined, tappable span whose
 * tap passes that substring to the callback.
 */
package com.quavitro.conversation_ui.extensions

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView

internal fun TextView.addLinks(links: Array<String>, click: (String) -> Unit) {
    // Rebuilding from toString() drops any spans already on the text.
    val spannableString = SpannableString(text.toString())
    for (link in links) {
        // indexOf matches only the first occurrence, so later repeats of a link stay plain.
        val startIndexOfLink: Int = spannableString.indexOf(link)
        val stopIndexOfLink = startIndexOfLink + link.length

        val clickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                click(link)
            }
        }

        spannableString.setSpan(clickableSpan, startIndexOfLink, stopIndexOfLink, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(UnderlineSpan(), startIndexOfLink, stopIndexOfLink, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    // Without LinkMovementMethod, taps never reach ClickableSpan.onClick.
    movementMethod = LinkMovementMethod.getInstance()
    text = spannableString
}
