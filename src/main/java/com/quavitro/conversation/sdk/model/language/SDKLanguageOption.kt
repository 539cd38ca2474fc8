/*
 * Lets callers choose either the default language or a specific Language.
 */
package com.quavitro.conversation.sdk.model.language

import com.quavitro.conversation.sdk.type.Language

sealed class SDKLanguageOption {

    class Default : SDKLanguageOption()
    class Custom(val value: Language) : SDKLanguageOption()
}
