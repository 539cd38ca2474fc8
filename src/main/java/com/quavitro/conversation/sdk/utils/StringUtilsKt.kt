package com.quavitro.conversation.sdk.utils

/**
 * Blank input, including empty, is returned unchanged, so index 0 exists; "hello" becomes "Hello".
 */
internal fun String.upperFirstChar(): String {
    return if (!this.isBlank()) {
        var result = this
        val firstLetter = result[0].uppercaseChar()
        result = result.substring(1)
        return firstLetter.toString() + result
    } else this
}
