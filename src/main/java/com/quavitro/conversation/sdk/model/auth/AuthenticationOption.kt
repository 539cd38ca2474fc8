/*
 * Sealed choice between anonymous and user-id authentication, rebuilt from JSON by a numeric type
 * code.
 */
package com.quavitro.conversation.sdk.model.auth

import com.google.gson.GsonBuilder

sealed class AuthenticationOption {

    class Simple(
        val userId: String
    ) : AuthenticationOption()
    class Anonymous : AuthenticationOption()

    companion object {
        /**
         * 0 yields Anonymous, 1 yields Simple; any other code, such as 2, returns null without
         * parsing.
         */
        fun fromJson(json: String, authenticationOptionType: Int): AuthenticationOption? {
            val gson = GsonBuilder().create()
            return when (authenticationOptionType) {
                0 -> gson.fromJson(json, Anonymous::class.java)
                1 -> gson.fromJson(json, Simple::class.java)
                else -> null
            }
        }
    }
}
