package com.quavitro.conversation_ui.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.util.Locale

/**
 * Define a classe that describes a Language
 *
 * @property code The language code (ex: fr, en, es, ...)
 * @property displayValue The language to display to the visitor
 * @property isSelected Indicates if the language is selected
 */
@Parcelize
data class Language(
        val code: String,
        val displayValue: String = forLanguageTagCompat(code).getDisplayLanguage(Locale.getDefault())
                .capitalize(Locale.getDefault()),
        var isSelected: Boolean = false
) : Parcelable
