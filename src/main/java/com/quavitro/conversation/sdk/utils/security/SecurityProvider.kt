/*
 * Installs an updated security provider through Google Play services, then checks that a TLS 1.2
 * SSLContext can be obtained. Every failure is swallowed: a missing TLS 1.2 prints a stack trace,
 * and Play services errors are logged at verbose level, so the caller always continues.
 */
package com.quavitro.conversation.sdk.utils.security

import android.content.Context
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.security.ProviderInstaller
import com.quavitro.conversation.sdk.utils.logger.Logger
import java.security.NoSuchAlgorithmException
import javax.net.ssl.SSLContext

internal fun initSecurityProvider(context: Context) {
    // If installIfNeeded throws, the TLS 1.2 check below is skipped.
    try {
        // Updates the security provider through Google Play services
        ProviderInstaller.installIfNeeded(context)

        // Throws if TLS 1.2 is not available
        SSLContext.getInstance("TLSv1.2")
    } catch (e: NoSuchAlgorithmException) {
        e.printStackTrace()
    } catch (e: GooglePlayServicesRepairableException) {
        Logger.log(
            Logger.Level.VERBOSE, "Error while updating security provider: ${e.message}"
        )
    } catch (e: GooglePlayServicesNotAvailableException) {
        Logger.log(
            Logger.Level.VERBOSE, "Error while updating security provider: ${e.message}"
        )
    }
}
