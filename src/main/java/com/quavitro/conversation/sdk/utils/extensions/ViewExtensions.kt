package com.quavitro.conversation.sdk.utils.extensions

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

internal fun View.gone() {
    visibility = View.GONE
}

internal fun View.visible() {
    visibility = View.VISIBLE
}

internal val View.isVisible: Boolean
    get() = visibility == View.VISIBLE

/**
 * True for both GONE and INVISIBLE.
 */
internal val View.isNotVisible: Boolean
    get() = !isVisible

/**
 * Hides the soft keyboard opened for this view's window.
 */
internal fun View.hideKeyboard() {
    val inputMethodManager =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
}
