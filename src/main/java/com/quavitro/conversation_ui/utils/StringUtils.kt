package com.quavitro.conversation_ui.utils

/**
 * Utility method on Strings.
 */
object StringUtils {

    const val INDEX_NOT_FOUND = -1

    /**
     * Compares two Strings, and returns the index at which the Strings begin
     * to differ.
     */
    fun indexOfDifference(s1: String, s2: String): Int =
        when {
            // Equal strings, both empty included, return INDEX_NOT_FOUND; one empty input returns 0.
            s1 == s2 -> INDEX_NOT_FOUND
            s1.isEmpty() || s2.isEmpty() -> 0
            else -> {
                // Look for the first index where the characters differ
                var index = 0
                while (index < s1.length && index < s2.length && s1[index] == s2[index])
                    index++
                // Return the index if a difference has been found
                when {
                    // When one string is a prefix of the other, the shorter length is the
                    // difference index; for example, "abc" and "ab" give 2.
                    index < s2.length || index < s1.length -> index
                    else -> INDEX_NOT_FOUND
                }
            }
        }
}
