/*
 * Stores SDK settings as key/value pairs in a SharedPreferences backed by SecurePreferences,
 * addressed either by raw string or by a Preferences enum key. initPreferences must run before
 * anything is stored: until then every find returns its default, findSet returns null, and every
 * put and remove does nothing. The typed find picks its getter from the runtime type of the
 * default value, so callers must pass a default of the same type that was written. Writes go
 * through apply(), so they reach disk asynchronously after the call returns.
 */
package com.quavitro.conversation.sdk.model.preferences

import android.content.Context
import android.content.SharedPreferences
import com.securepreferences.SecurePreferences

/**
 * Interface for secured shared preferences.
 */
internal object PreferencesManager {

    const val DEFAULT_INT_VALUE = -1

    /**
     * Assigned only by initPreferences; every accessor below checks isInitialized before touching
     * it.
     */
    lateinit var securedPreferences: SharedPreferences

    /**
     * Initialize secured preferences with the SDK context.
     */
    fun initPreferences(context: Context) {
        // Uses the application context and this object's class name as the preferences file name.
        securedPreferences = SecurePreferences(context.applicationContext, PreferencesManager::class.java.name, null)
    }

    /**
     * Retrieve preference value associated with [name].
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> find(name: String, defaultValue: T): T {
        // For example, find(visitorJwtToken, "") reads with getString because "" is a String,
        // while a default of 0 reads with getInt and 0L with getLong.
        return when {
            ::securedPreferences.isInitialized -> when (defaultValue) {
                is Long -> securedPreferences.getLong(name, defaultValue) as T
                is String -> securedPreferences.getString(name, defaultValue) as T
                is Int -> securedPreferences.getInt(name, defaultValue) as T
                is Boolean -> securedPreferences.getBoolean(name, defaultValue) as T
                is Float -> securedPreferences.getFloat(name, defaultValue) as T
                else -> Throwable("This type can't be saved into preferences.") as T
            }
            else -> defaultValue
        }
    }

    /**
     * Retrieve preference value associated with [preferences].
     */
    fun <T> find(preferences: Preferences, defaultValue: T): T = find(preferences.key, defaultValue)

    /**
     * Retrieve preference value associated with [name].
     */
    fun findSet(name: String): Set<String>? {
        // Returns null both before initialization and when no set is stored under name.
        return when {
            ::securedPreferences.isInitialized -> securedPreferences.getStringSet(name, null)
            else -> null
        }
    }

    /**
     * Put value with [name] in preferences.
     */
    fun put(name: String, value: Any) {
        // Before initialization even an unsupported value type is ignored rather than rejected.
        if (::securedPreferences.isInitialized) {
            val editor = securedPreferences.edit()
            // The when is an expression, so apply() runs on the editor returned by whichever put
            // matched; the else branch throws first and nothing is written.
            when (value) {
                is String -> editor.putString(name, value)
                is Int -> editor.putInt(name, value)
                is Boolean -> editor.putBoolean(name, value)
                is Float -> editor.putFloat(name, value)
                is Long -> editor.putLong(name, value)
                else -> throw IllegalArgumentException("This type can't be saved into preferences")
            }.apply()
        }
    }

    /**
     * Put value with [preferences] key in preferences.
     */
    fun put(preferences: Preferences, value: Any) = put(preferences.key, value)

    /**
     * Put values [name] in preferences.
     */
    fun put(name: String, value: Set<String>) {
        if (::securedPreferences.isInitialized) {
            securedPreferences.edit()
                .putStringSet(name, value)
                .apply()
        }
    }

    /**
     * Remove preference from secured preferences.
     */
    fun remove(name: String) {
        if (::securedPreferences.isInitialized) {
            securedPreferences.edit()
                .remove(name)
                .apply()
        }
    }

    fun remove(preferences: Preferences) = remove(preferences.key)

    /**
     * Enum to store keys.
     */
    enum class Preferences(val key: String, val removeOnClear: Boolean = true) {
        // removeOnClear is true for every key except pushToken.
        projectId("com.quavitro.conversation.sdk.projectId"),
        currentText("com.quavitro.conversation.sdk.currentText"),
        gdprConsent("com.quavitro.conversation.sdk.gdprConsent"),
        authenticationOption("com.quavitro.conversation.sdk.authenticationOption"),
        pushToken("com.quavitro.conversation.sdk.pushToken", removeOnClear = false),
        visitorName("com.quavitro.conversation.sdk.visitor.name"),
        visitorJwtToken("com.quavitro.conversation.sdk.visitorJwtToken"),
        visitorVuid("com.quavitro.conversation.sdk.visitor.vuid"),
        authenticationOptionType("com.quavitro.conversation.sdk.visitor.authenticationOptionType"),
        lastMessageId("com.quavitro.conversation.sdk.visitor.lastMessageId"),
    }
}
