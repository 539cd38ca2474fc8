package com.quavitro.conversation.sdk.type

import com.apollographql.apollo.api.EnumValue

/**
 * Upper-case ISO 639-1 language codes.
 */
enum class Language(override val rawValue: String) : EnumValue {
  AR("AR"),
  CS("CS"),
  DA("DA"),
  DE("DE"),
  EL("EL"),
  EN("EN"),
  ES("ES"),
  FI("FI"),
  FR("FR"),
  IT("IT"),
  JA("JA"),
  KO("KO"),
  NL("NL"),
  PL("PL"),
  PT("PT"),
  RU("RU"),
  SV("SV"),
  TR("TR"),
  ZH("ZH"),
  UNKNOWN__("UNKNOWN__");

  /**
   * A raw value that matches no constant falls back to UNKNOWN__, whereas valueOf would throw.
   */
  companion object {
    /**
     * Safely converts a raw value to [Language].
     */
    fun safeValueOf(rawValue: String): Language = values().find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
