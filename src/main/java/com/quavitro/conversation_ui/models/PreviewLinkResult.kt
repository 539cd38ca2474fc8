/*
 * Sealed root of link-preview outcomes; its subclasses must sit in this package and module.
 */
package com.quavitro.conversation_ui.models

sealed class PreviewLinkResult
