/*
 * Holds one chat-button-touched event as a GraphQL input object; its marshaller writes all three
 * required, non-null fields under the same names as the properties.
 */
package com.quavitro.conversation.sdk.type

import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

data class SDKChatButtonTouchedInput(
  val eventId: String,
  val eventTime: String,
  val unreadCount: Int
) : InputType {
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
    writer.writeString("eventId", eventId)
    writer.writeString("eventTime", eventTime)
    writer.writeInt("unreadCount", unreadCount)
  }
}
