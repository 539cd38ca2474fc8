/*
 * Decides whether an exception counts as a connection failure by testing its runtime type against
 * authentication, interruption, Smack, I/O, XMPP and security-setup exception classes.
 */
package com.quavitro.conversation.sdk.model.xmpp.connection.exceptions

import java.io.IOException
import java.net.UnknownHostException
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException

import org.jivesoftware.smack.SmackException
import org.jivesoftware.smack.XMPPException
import org.jivesoftware.smack.sasl.SASLErrorException

internal fun Exception.isConnectionException(): Boolean {
  // Each check uses is, so subclasses match too; any other type, such as a plain RuntimeException,
  // gives false.
  return when (this) {
    is SASLErrorException -> true
    is InterruptedException -> true
    is SmackException -> true
    is IOException -> true
    is XMPPException -> true
    is NoSuchAlgorithmException -> true
    is KeyManagementException -> true
    is UnknownHostException -> true
    else -> false
  }
}
