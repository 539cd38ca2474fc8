/*
 * Converts a GraphQL fragment that selects only __typename to and from a Kotlin value: the
 * companion's invoke builds it from a ResponseReader, marshaller writes it back, and both address
 * the single RESPONSE_FIELDS entry by position.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

data class ThirdPartyAccount(
  val __typename: String = "ThirdPartyAccount"
) : GraphqlFragment {
  override fun marshaller(): ResponseFieldMarshaller {
    return ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
    }
  }

  companion object {
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null)
    )

    val FRAGMENT_DEFINITION: String = """
        |fragment ThirdPartyAccount on ThirdPartyAccount {
        |  __typename
        |}
        """.trimMargin()

    operator fun invoke(reader: ResponseReader): ThirdPartyAccount {
      // The field is registered as non-optional, so a null read throws here instead of producing
      // an object without a type name.
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      return ThirdPartyAccount(
        __typename
      )
    }

    fun Mapper(): ResponseFieldMapper<ThirdPartyAccount> = ResponseFieldMapper { invoke(it) }
  }
}
