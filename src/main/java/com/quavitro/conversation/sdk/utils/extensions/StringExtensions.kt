/*
 * Falls back on a default for null or blank strings, and unescapes &lt; before &amp;, so &amp;lt;
 * ends as &lt;.
 */
package com.quavitro.conversation.sdk.utils.extensions

fun String?.defaultValue(default: String) = if (this.isNullOrBlank()) default else this

internal fun String.unescapeForXmlText() = this
        .replace("&lt;", "<")
        .replace("&amp;", "&")
