package com.quavitro.conversation_ui.models

/**
 * Defines the type of languages
 * @property SOURCE The language that the visitor use to send a message
 * @property TARGET The language that the operator use to send a message
 */
internal enum class LanguageType {
    /**
     * Matches the sourceLanguage and targetLanguage fields of LanguageSettings.
     */
    SOURCE,
    TARGET
}
