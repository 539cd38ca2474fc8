/*
 * Holds a notification-touched event as a GraphQL input object; the marshaller writes both
 * required strings under the property names.
 */
package com.quavitro.conversation.sdk.type

import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

data class SDKNotificationTouchedInput(
  val eventId: String,
  val eventTime: String
) : InputType {
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
    writer.writeString("eventId", eventId)
    writer.writeString("eventTime", eventTime)
  }
}
