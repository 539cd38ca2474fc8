package com.quavitro.conversation.sdk.type

import com.apollographql.apollo.api.EnumValue

enum class MobileDevicePlatform(override val rawValue: String) : EnumValue {
  /**
   * Apple devices (iOS, iPadOS...)
   */
  APPLE("APPLE"),
  /**
   * Google devices (Android, Wear...)
   */
  GOOGLE("GOOGLE"),
  UNKNOWN__("UNKNOWN__");

  /**
   * A raw value that matches no constant falls back to UNKNOWN__, whereas valueOf would throw.
   */
  companion object {
    /**
     * Safely converts a raw value to [MobileDevicePlatform].
     */
    fun safeValueOf(rawValue: String): MobileDevicePlatform = values().find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
