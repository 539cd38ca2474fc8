/*
 * Finds links in text. extractLinks and containsUrl keep only WEB_URL matches with an explicit
 * http or https scheme. extractDeepLinks accepts any lowercase scheme, so its results can include
 * http and https links too.
 */
package com.quavitro.conversation_ui.extensions

import android.util.Patterns
import java.util.regex.Matcher
import java.util.regex.Pattern

internal fun String.containsUrl(): Boolean = extractLinks().isNotEmpty()

internal fun String.extractLinks(): Array<String> {
    val links = ArrayList<String>()
    val matcher: Matcher = Patterns.WEB_URL.matcher(this)
    while (matcher.find()) {
        val url = matcher.group()
        // WEB_URL also matches bare hosts such as "example.com"; only matches with an explicit
        // http or https scheme are kept.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            links.add(url)
        }
    }
    return links.toTypedArray()
}

internal fun String.extractDeepLinks(): Array<String> {
    val deepLinksRegex = "[a-z]+" + "[a-z.]*" + "[a-z]+" + "://" + "[a-zA-Z0-9_-]+" + "[a-zA-Z0-9!?@#\\$\\/%\\^\\&*\\)\\(+=._-]*"

    val links = ArrayList<String>()
    val matcher = Pattern.compile(deepLinksRegex).matcher(this)
    while (matcher.find()) {
        links.add(matcher.group())
    }
    return links.toTypedArray()
}
