package com.quavitro.conversation.sdk.type

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

/**
 * One custom data entry: a key and one typed value, the others left absent.
 */
data class VisitorCustomDataInput(
  val key: String,
  val intValue: Input<Int> = Input.absent(),
  val stringValue: Input<String> = Input.absent(),
  val floatValue: Input<Double> = Input.absent(),
  val booleanValue: Input<Boolean> = Input.absent()
) : InputType {
  /**
   * Only defined values are written; absent ones are left out of the payload.
   */
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
    writer.writeString("key", key)
    if (intValue.defined) {
      writer.writeInt("intValue", intValue.value)
    }
    if (stringValue.defined) {
      writer.writeString("stringValue", stringValue.value)
    }
    if (floatValue.defined) {
      writer.writeDouble("floatValue", floatValue.value)
    }
    if (booleanValue.defined) {
      writer.writeBoolean("booleanValue", booleanValue.value)
    }
  }
}
