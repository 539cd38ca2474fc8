/*
 * Uppercases a non-blank string's first character; blank strings are returned as is.
 */
package com.quavitro.conversation.sdk.utils

internal fun String.upperFirstChar(): String {
    return if (!this.isBlank()) {
        this[0].uppercaseChar() + substring(1)
    } else this
}
