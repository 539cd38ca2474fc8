/*
 * Converts the Apollo GraphQL `Expert` fragment, which selects only `__typename`, to and from a
 * data class. The companion `invoke` parses a `ResponseReader`, `Mapper` hands that parser to
 * Apollo, and `marshaller` writes the value back through the same `RESPONSE_FIELDS` entry.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

data class Expert(
  val __typename: String = "Expert"
) : GraphqlFragment {
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
    writer.writeString(RESPONSE_FIELDS[0], __typename)
  }

  companion object {
    operator fun invoke(reader: ResponseReader): Expert {
      // The `!!` throws if the response lacks `__typename`, which matches the field being declared
      // non-nullable.
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      return Expert(__typename)
    }
    
    val FRAGMENT_DEFINITION: String = """fragment Expert on Expert {
      |  __typename
      |}""".trimMargin()
    
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null))
    
    fun Mapper(): ResponseFieldMapper<Expert> = ResponseFieldMapper { reader ->
      Expert(reader)
    }
    
  }
}
