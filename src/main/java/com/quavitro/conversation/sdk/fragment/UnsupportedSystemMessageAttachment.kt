/*
 * Holds the same two-field shape as UnsupportedAttachment for a separate GraphQL type. Reading
 * goes through the companion's invoke, writing goes through marshaller, and both index
 * RESPONSE_FIELDS by position. A reordered or inserted field would therefore shift every read and
 * write unless both methods change with it.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

data class UnsupportedSystemMessageAttachment(
  val __typename: String = "UnsupportedSystemMessageAttachment",
  val _unusedField: Boolean?
) : GraphqlFragment {
  override fun marshaller(): ResponseFieldMarshaller {
    return ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeBoolean(RESPONSE_FIELDS[1], _unusedField)
    }
  }

  companion object {
    /**
     * The fourth argument marks optionality: false for the type name, true for the Boolean, which
     * is why only the first read uses !!.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forBoolean("_unusedField", "_unusedField", null, true, null)
    )

    /**
     * trimMargin removes everything up to each leading | character, so the text keeps the
     * fragment's own two-space indentation.
     */
    val FRAGMENT_DEFINITION: String = """
        |fragment UnsupportedSystemMessageAttachment on UnsupportedSystemMessageAttachment {
        |  __typename
        |  _unusedField
        |}
        """.trimMargin()

    operator fun invoke(reader: ResponseReader): UnsupportedSystemMessageAttachment {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      // A missing value gives null here and is carried unchanged into the object.
      val _unusedField = reader.readBoolean(RESPONSE_FIELDS[1])
      return UnsupportedSystemMessageAttachment(
        __typename,
        _unusedField
      )
    }

    fun Mapper(): ResponseFieldMapper<UnsupportedSystemMessageAttachment> = ResponseFieldMapper { invoke(it) }
  }
}
