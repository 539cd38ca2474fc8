/*
 * Groups the four SDK event inputs as optional fields of one GraphQL input object. Each field
 * defaults to Input.absent(). The marshaller nests a field's own marshaller only when that field
 * was set.
 */
package com.quavitro.conversation.sdk.type

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

data class SDKEventInput(
  val sdkMoreInformationTouchedInput: Input<SDKMoreInformationTouchedInput> = Input.absent(),
  val sdkConversationReducedInput: Input<SDKConversationReducedInput> = Input.absent(),
  val sdkChatButtonTouchedInput: Input<SDKChatButtonTouchedInput> = Input.absent(),
  val sdkNotificationTouchedInput: Input<SDKNotificationTouchedInput> = Input.absent()
) : InputType {
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
    if (sdkMoreInformationTouchedInput.defined) {
      // A field set with a null value is still written, as an explicit null object, whereas an
      // absent field is left out entirely.
      writer.writeObject("sdkMoreInformationTouchedInput", sdkMoreInformationTouchedInput.value?.marshaller())
    }
    if (sdkConversationReducedInput.defined) {
      writer.writeObject("sdkConversationReducedInput", sdkConversationReducedInput.value?.marshaller())
    }
    if (sdkChatButtonTouchedInput.defined) {
      writer.writeObject("sdkChatButtonTouchedInput", sdkChatButtonTouchedInput.value?.marshaller())
    }
    if (sdkNotificationTouchedInput.defined) {
      writer.writeObject("sdkNotificationTouchedInput", sdkNotificationTouchedInput.value?.marshaller())
    }
  }
}
