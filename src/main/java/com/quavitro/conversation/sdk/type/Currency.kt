package com.quavitro.conversation.sdk.type

import com.apollographql.apollo.api.EnumValue

/**
 * ISO 4217 currency codes.
 */
enum class Currency(override val rawValue: String) : EnumValue {
  AUD("AUD"),
  CAD("CAD"),
  CHF("CHF"),
  CNY("CNY"),
  DKK("DKK"),
  EUR("EUR"),
  GBP("GBP"),
  JPY("JPY"),
  NOK("NOK"),
  PLN("PLN"),
  SEK("SEK"),
  USD("USD"),
  UNKNOWN__("UNKNOWN__")
}
