/*
 * Exception type for a rejected JWT, whose message is fixed.
 */
package com.quavitro.conversation.sdk.model.xmpp.connection.exceptions

internal class InvalidJwtException : Exception("Invalid JWT")
