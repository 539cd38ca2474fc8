package com.quavitro.conversation_ui.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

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
