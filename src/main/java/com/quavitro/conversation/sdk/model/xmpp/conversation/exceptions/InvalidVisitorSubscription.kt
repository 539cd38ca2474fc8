/*
 * Exception for an invalid visitor subscription that carries a caller-supplied message.
 */
package com.quavitro.conversation.sdk.model.xmpp.conversation.exceptions

internal class InvalidVisitorSubscription(message: String) : Exception(message)
