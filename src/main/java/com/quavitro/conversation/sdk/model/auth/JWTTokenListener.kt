/*
 * Callback for being told that a JWT token has expired.
 */
package com.quavitro.conversation.sdk.model.auth

interface JWTTokenListener {
    fun onJWTTokenExpired()
}
