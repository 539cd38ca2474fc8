/*
 * Defines an Apollo GraphQL mutation that sends one SDKTransactionInput as the variable "input"
 * and reads back the registered transaction's __typename and externalTransactionId. Requests are
 * built by the composeRequestBody overloads from QUERY_DOCUMENT, the variables object and
 * OPERATION_ID. Responses go through the parse overloads into SimpleOperationResponseParser, which
 * uses responseFieldMapper to build Data, and Data in turn reads the nested
 * SdkTransactionConcludedRegister. In each RESPONSE_FIELDS array, the order must match the indices
 * used by that class's reader and marshaller.
 */
package com.quavitro.conversation.sdk

import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import com.quavitro.conversation.sdk.type.SDKTransactionInput
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

data class RegisterConcludedTransactionMutation(val input: SDKTransactionInput) : Mutation<RegisterConcludedTransactionMutation.Data, RegisterConcludedTransactionMutation.Data, Operation.Variables> {
  /**
   * Marked transient so Java serialization of this data class skips the anonymous variables
   * object; each instance builds its own from input.
   */
  @Transient
  private val variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>(
        "input" to input
    )

    // Writes input through its own marshaller under the key "input", the same name the query
    // document declares as $input.
    override fun marshaller() = InputFieldMarshaller {
      it.writeObject("input", input.marshaller())
    }
  }

  override fun queryDocument() = QUERY_DOCUMENT

  override fun variables() = variables

  override fun name() = OPERATION_NAME

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { Data(it) }

  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * The shorter overloads fix automatic persisted queries off and always include the full query
   * text.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters) = OperationRequestBodyComposer.compose(operation = this, autoPersistQueries = false, withQueryDocument = true, scalarTypeAdapters = scalarTypeAdapters)

  override fun composeRequestBody() = OperationRequestBodyComposer.compose(operation = this, autoPersistQueries = false, withQueryDocument = true, scalarTypeAdapters = ScalarTypeAdapters.DEFAULT)

  override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters) = OperationRequestBodyComposer.compose(operation = this, autoPersistQueries = autoPersistQueries, withQueryDocument = withQueryDocument, scalarTypeAdapters = scalarTypeAdapters)

  override fun operationId() = OPERATION_ID

  /**
   * Data is both the operation's data type and its wrapped type, so it is returned unchanged.
   */
  override fun wrapData(data: Data?) = data

  companion object {
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name() = "registerConcludedTransaction"
    }

    /**
     * Returned by operationId() as the identifier for this operation.
     */
    const val OPERATION_ID: String = "2afd0ad1418fb4af8af2c582d20266bf1fed281f07e410abb51bc75575b9ac51"

    /**
     * The "$" + "input" splits keep Kotlin from treating $input as a string template. The minifier
     * collapses the whitespace before the text is stored.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("mutation registerConcludedTransaction($" + "input: SDKTransactionInput!) {\n" +
        "  sdkTransactionConcludedRegister(input: $" + "input) {\n" +
        "    __typename\n" +
        "    externalTransactionId\n" +
        "  }\n" +
        "}")
  }

  data class Data(val sdkTransactionConcludedRegister: SdkTransactionConcludedRegister?) : Operation.Data {
    override fun marshaller() = ResponseFieldMarshaller {
      // A null result field is written as a null object, because the field is declared optional
      // below.
      it.writeObject(RESPONSE_FIELDS[0], sdkTransactionConcludedRegister?.marshaller())
    }

    companion object {
      /**
       * The argument map points at the variable "input" rather than at a literal value. The true
       * flag marks the result optional, which matches the nullable property.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forObject("sdkTransactionConcludedRegister", "sdkTransactionConcludedRegister", mapOf(
              "input" to mapOf(
                  "kind" to "Variable",
                  "variableName" to "input"
              )
          ), true, null)
      )

      /**
       * Index 0 must stay aligned with the single RESPONSE_FIELDS entry. A null object in the
       * response yields Data with a null field.
       */
      operator fun invoke(reader: ResponseReader) = Data(
          sdkTransactionConcludedRegister = reader.readObject<SdkTransactionConcludedRegister>(RESPONSE_FIELDS[0]) { SdkTransactionConcludedRegister(it) }
      )

      /**
       * Builds the same mapper as the outer responseFieldMapper().
       */
      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { Data(it) }
    }
  }

  /**
   * The __typename default only applies to instances built directly; the reader always supplies
   * the value from the response.
   */
  data class SdkTransactionConcludedRegister(
      val __typename: String = "SDKRegisterTransactionConcluded",
      val externalTransactionId: String
  ) {
    fun marshaller() = ResponseFieldMarshaller {
      it.writeString(RESPONSE_FIELDS[0], __typename)
      it.writeString(RESPONSE_FIELDS[1], externalTransactionId)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("externalTransactionId", "externalTransactionId", null, false, null)
      )

      /**
       * The !! operators throw NullPointerException when the response lacks either string, which
       * matches the non-optional (false) field declarations.
       */
      operator fun invoke(reader: ResponseReader) = SdkTransactionConcludedRegister(
          __typename = reader.readString(RESPONSE_FIELDS[0])!!,
          externalTransactionId = reader.readString(RESPONSE_FIELDS[1])!!
      )

      /**
       * Wraps the invoke reader above as a ResponseFieldMapper.
       */
      fun Mapper(): ResponseFieldMapper<SdkTransactionConcludedRegister> = ResponseFieldMapper { SdkTransactionConcludedRegister(it) }
    }
  }
}
