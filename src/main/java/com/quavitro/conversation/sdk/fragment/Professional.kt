/*
 * Converts the Professional GraphQL fragment, which selects only __typename, between Apollo
 * readers and writers and a data class; invoke and the marshaller use the same single
 * RESPONSE_FIELDS entry.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

data class Professional(
  val __typename: String = "Professional"
) : GraphqlFragment {
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
    writer.writeString(RESPONSE_FIELDS[0], __typename)
  }

  companion object {
    val FRAGMENT_DEFINITION: String = "fragment Professional on Professional {\n  __typename\n}"

    private val RESPONSE_FIELDS = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null)
    )

    operator fun invoke(reader: ResponseReader): Professional {
      // A null __typename throws through !!, matching the non-optional field declaration.
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!

      return Professional(__typename = __typename)
    }

    /**
     * Lets callers that expect a ResponseFieldMapper parse through invoke.
     */
    fun Mapper() = ResponseFieldMapper { reader -> invoke(reader) }
  }
}
