package com.quavitro.conversation_ui.models

import android.os.Build
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.util.Locale

/**
 * Define the class that contains the three settings of language
 *
 * @property sourceLanguage The language that the visitor use to send a message
 * @property targetLanguage The language that the operator use to send a message
 * @property automaticTranslation Define if we have to ask before doing the translation or not
 */
@Parcelize
class LanguageSettings(
        var sourceLanguage: Language,
        var targetLanguage: Language,
        var automaticTranslation: Boolean
) : Parcelable

// this function is coded to avoid the problem with SDK < 21

fun forLanguageTagCompat(tag: String): Locale {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        Locale.forLanguageTag(tag)
    } else {
        // Below Lollipop only the first two parts are used, e.g. "fr-CA" gives language "fr",
        // country "CA".
        val strings: Array<String> = tag.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val language = if (strings.isNotEmpty()) strings[0] else ""
        val country = if (strings.size > 1) strings[1] else ""
        Locale(language, country)
    }
}
