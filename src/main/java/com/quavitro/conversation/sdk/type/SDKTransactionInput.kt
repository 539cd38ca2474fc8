package com.quavitro.conversation.sdk.type

import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import java.util.Date

data class SDKTransactionInput(
  val externalId: String,
  val date: Date,
  val amount: Double,
  val currency: Currency
) : InputType {
  /**
   * All four fields are required and always written. The date goes through the DateTime custom
   * scalar adapter, and the currency as its raw string.
   */
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
    writer.writeString("externalId", externalId)
    writer.writeCustom("date", CustomType.DATETIME, date)
    writer.writeDouble("amount", amount)
    writer.writeString("currency", currency.rawValue)
  }
}
