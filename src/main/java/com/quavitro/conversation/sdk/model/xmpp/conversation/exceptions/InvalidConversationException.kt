/*
 * Exception for an invalid conversation that carries a caller-supplied message.
 */
package com.quavitro.conversation.sdk.model.xmpp.conversation.exceptions

internal class InvalidConversationException(message: String) : Exception(message)
