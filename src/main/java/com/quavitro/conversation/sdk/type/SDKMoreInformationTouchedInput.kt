/*
 * Holds a more-information-touched event as a GraphQL input object whose marshaller writes the
 * required eventId and eventTime strings.
 */
package com.quavitro.conversation.sdk.type

import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

data class SDKMoreInformationTouchedInput(
  val eventId: String,
  val eventTime: String
) : InputType {
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
    writer.writeString("eventId", eventId)
    writer.writeString("eventTime", eventTime)
  }
}
