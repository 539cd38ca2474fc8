/*
 * Maps the raw strings DEV and PROD to enum constants through Apollo's EnumValue interface.
 */
package com.quavitro.conversation.sdk.type

import com.apollographql.apollo.api.EnumValue

enum class ApplicationMode(override val rawValue: String) : EnumValue {
  DEV("DEV"),
  PROD("PROD"),
  /**
   * safeValueOf returns this for any string that matches neither DEV nor PROD exactly, since
   * matching is case-sensitive.
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * Safely converts a raw value to [ApplicationMode].
     */
    fun safeValueOf(rawValue: String): ApplicationMode = values().find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
