/*
 * Failed link-preview outcome, carrying only the non-null URL.
 */
package com.quavitro.conversation_ui.models

data class PreviewLinkError(var url: String) : PreviewLinkResult()
