/*
 * Converts a two-field GraphQL fragment to and from a Kotlin value. The companion's invoke reads a
 * required type name and an optional Boolean from a ResponseReader, marshaller writes the same two
 * fields back, and Mapper wraps invoke for use wherever a ResponseFieldMapper is expected.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

data class UnsupportedAttachment(
  val __typename: String = "UnsupportedAttachment",
  val _unusedField: Boolean?
) : GraphqlFragment {
  override fun marshaller(): ResponseFieldMarshaller {
    return ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // A null value is handed straight to the writer, matching the optional flag set for this
      // field in RESPONSE_FIELDS.
      writer.writeBoolean(RESPONSE_FIELDS[1], _unusedField)
    }
  }

  companion object {
    /**
     * Position is the contract here: index 0 is the type name and index 1 the Boolean, and both
     * invoke and marshaller rely on that order.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forBoolean("_unusedField", "_unusedField", null, true, null)
    )

    val FRAGMENT_DEFINITION: String = """
        |fragment UnsupportedAttachment on UnsupportedAttachment {
        |  __typename
        |  _unusedField
        |}
        """.trimMargin()

    operator fun invoke(reader: ResponseReader): UnsupportedAttachment {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      // No !! is used because the field is optional, so an absent value becomes null rather than
      // an exception.
      val _unusedField = reader.readBoolean(RESPONSE_FIELDS[1])
      return UnsupportedAttachment(
        __typename,
        _unusedField
      )
    }

    fun Mapper(): ResponseFieldMapper<UnsupportedAttachment> = ResponseFieldMapper { invoke(it) }
  }
}
