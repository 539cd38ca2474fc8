/*
 * Models the `FileAttachment` GraphQL fragment: a file name, a MIME type and a url carried as the
 * schema's URL custom scalar. Reading and writing both index into `RESPONSE_FIELDS` by position,
 * so the array order, the reader calls and the marshaller writes must stay aligned. `Mapper` gives
 * Apollo a parser that builds each instance through the companion `invoke`.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.quavitro.conversation.sdk.type.CustomType

data class FileAttachment(
  val __typename: String = "FileAttachment",
  val fileName: String,
  val mimeType: String,
  val url: String
) : GraphqlFragment {
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
    writer.writeString(RESPONSE_FIELDS[0], __typename)
    writer.writeString(RESPONSE_FIELDS[1], fileName)
    writer.writeString(RESPONSE_FIELDS[2], mimeType)
    // The cast is required because `writeCustom` takes a `CustomTypeField`, and it holds because
    // index 3 is built with `forCustomType`.
    writer.writeCustom(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField, url)
  }

  companion object {
    operator fun invoke(reader: ResponseReader): FileAttachment {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      val fileName = reader.readString(RESPONSE_FIELDS[1])!!
      val mimeType = reader.readString(RESPONSE_FIELDS[2])!!
      // `url` arrives as a custom scalar and is turned into a String by the adapter registered for
      // `CustomType.URL`. A null result throws.
      val url = reader.readCustomType<String>(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField)!!
      return FileAttachment(__typename, fileName, mimeType, url)
    }
    
    val FRAGMENT_DEFINITION: String = """fragment FileAttachment on FileAttachment {
      |  __typename
      |  fileName
      |  mimeType
      |  url
      |}""".trimMargin()
    
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("fileName", "fileName", null, false, null),
          ResponseField.forString("mimeType", "mimeType", null, false, null),
          ResponseField.forCustomType("url", "url", null, false, CustomType.URL, null)
       )
    
    fun Mapper(): ResponseFieldMapper<FileAttachment> = ResponseFieldMapper { reader ->
      FileAttachment(reader)
    }
    
  }
}
