/*
 * Builds the GraphQL mutation that authenticates a visitor from a project id and customer user id,
 * and turns the reply into typed objects. A request body is composed from QUERY_DOCUMENT and the
 * variables object, whose marshaller writes projectId and userId. Replies go through
 * SimpleOperationResponseParser, which hands a reader to Data.Mapper. That reader then descends
 * through VisitorAuthenticateFromCustomerUserId into VisitorSessionToken to reach accessToken.
 * Each nested type reads and writes its fields by index into its own RESPONSE_FIELDS, so the order
 * of that array ties the reading code to the marshaller code.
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
import com.apollographql.apollo.api.internal.ResponseWriter
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import com.quavitro.conversation.sdk.type.CustomType
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

data class AuthenticateVisitorFromCustomerUserIdMutation(
        val projectId: Int,
        val userId: String
) : Mutation<AuthenticateVisitorFromCustomerUserIdMutation.Data, AuthenticateVisitorFromCustomerUserIdMutation.Data, Operation.Variables> {
  /**
   * Built once per instance, capturing the constructor values. The keys in valueMap must match the
   * $-prefixed variable names declared in QUERY_DOCUMENT.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any> {
      val result = mutableMapOf<String, Any>()
      result["projectId"] = projectId
      result["userId"] = userId
      return result
    }

    // projectId goes through writeCustom with LEGACYID, so the ScalarTypeAdapters given to the
    // composer decide how it is encoded. userId is written as a plain string.
    override fun marshaller(): InputFieldMarshaller {
      return InputFieldMarshaller { writer ->
        writer.writeCustom("projectId", CustomType.LEGACYID, projectId)
        writer.writeString("userId", userId)
      }
    }
  }

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  override fun responseFieldMapper(): ResponseFieldMapper<Data> =
      Data.Mapper()

  /**
   * Every other parse overload ends here, and responseFieldMapper() supplies the mapper used to
   * build Data.
   */
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters):
      Response<Data> = SimpleOperationResponseParser.parse(source,
      this, scalarTypeAdapters)

  /**
   * Copies the bytes into an okio Buffer so that the BufferedSource overload can read them.
   */
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters):
      Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)

  override fun parse(source: BufferedSource): Response<Data> = parse(source,
      ScalarTypeAdapters.DEFAULT)

  override fun parse(byteString: ByteString): Response<Data> = parse(byteString,
      ScalarTypeAdapters.DEFAULT)

  /**
   * Auto-persisted queries are off and the full minified document is included, so the server
   * receives the mutation text rather than relying on OPERATION_ID alone.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(
      operation = this,
      autoPersistQueries = false,
      withQueryDocument = true,
      scalarTypeAdapters = scalarTypeAdapters
  )

  override fun composeRequestBody(): ByteString = OperationRequestBodyComposer.compose(
      operation = this,
      autoPersistQueries = false,
      withQueryDocument = true,
      scalarTypeAdapters = ScalarTypeAdapters.DEFAULT
  )

  /**
   * Lets the caller choose whether to send the document text and whether to use persisted-query
   * fields, instead of using the fixed defaults above.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(
      operation = this,
      autoPersistQueries = autoPersistQueries,
      withQueryDocument = withQueryDocument,
      scalarTypeAdapters = scalarTypeAdapters
  )

  override fun operationId(): String = OPERATION_ID

  /**
   * The result type and the wrapped type are both Data, so the data is passed through unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

  data class VisitorSessionToken(
    val __typename: String = "VisitorSessionToken",
    val accessToken: String
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeString(RESPONSE_FIELDS[1], accessToken)
    }

    companion object {
      /**
       * Index 0 is __typename and index 1 is accessToken; both marshaller and invoke depend on
       * this order, and both fields are marked non-optional.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("accessToken", "accessToken", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): VisitorSessionToken {
        // The !! makes parsing throw if the server returns null for either field, rather than
        // building a token with a missing value.
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val accessToken = reader.readString(RESPONSE_FIELDS[1])!!
        return VisitorSessionToken(
          __typename = __typename,
          accessToken = accessToken
        )
      }

      fun Mapper(): ResponseFieldMapper<VisitorSessionToken> = ResponseFieldMapper {
          invoke(it) }
    }
  }

  data class VisitorAuthenticateFromCustomerUserId(
    val __typename: String = "VisitorAuthenticateFromCustomerUserIdPayload",
    val visitorSessionToken: VisitorSessionToken
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeObject(RESPONSE_FIELDS[1], visitorSessionToken.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("visitorSessionToken", "visitorSessionToken", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): VisitorAuthenticateFromCustomerUserId {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // readObject gives the lambda a reader scoped to the nested visitorSessionToken object. A
        // null result is likewise rejected by !!.
        val visitorSessionToken = reader.readObject<VisitorSessionToken>(
            RESPONSE_FIELDS[1]) { reader ->
          VisitorSessionToken(reader)
        }!!
        return VisitorAuthenticateFromCustomerUserId(
          __typename = __typename,
          visitorSessionToken = visitorSessionToken
        )
      }

      fun Mapper(): ResponseFieldMapper<VisitorAuthenticateFromCustomerUserId> = ResponseFieldMapper {
          invoke(it) }
    }
  }

  /**
   * Unlike the nested fields, the top-level payload is declared optional (true), so a null payload
   * produces Data(null) instead of an exception.
   */
  data class Data(
    val visitorAuthenticateFromCustomerUserId: VisitorAuthenticateFromCustomerUserId?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], visitorAuthenticateFromCustomerUserId?.marshaller())
    }

    companion object {
      /**
       * The arguments map mirrors the input object in the query, and each Variable entry names the
       * operation variable whose runtime value fills that argument.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forObject("visitorAuthenticateFromCustomerUserId", "visitorAuthenticateFromCustomerUserId",
          mapOf<String, Any>(
          "input" to
          mapOf<String, Any>(
          "projectId" to
          mapOf<String, Any>(
          "kind" to
          "Variable",
          "variableName" to
          "projectId"
          ),
          "userId" to
          mapOf<String, Any>(
          "kind" to
          "Variable",
          "variableName" to
          "userId"
          )
          )
          ), true, null)
      )

      operator fun invoke(reader: ResponseReader): Data {
        val visitorAuthenticateFromCustomerUserId = reader.readObject<VisitorAuthenticateFromCustomerUserId>(RESPONSE_FIELDS[0]) { reader ->
          VisitorAuthenticateFromCustomerUserId(reader)
        }
        return Data(
          visitorAuthenticateFromCustomerUserId = visitorAuthenticateFromCustomerUserId
        )
      }

      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { invoke(it) }
    }
  }

  companion object {
    /**
     * Returned by operationId(); the composer can use it when the document text is omitted.
     */
    const val OPERATION_ID: String =
        "1e9ea936787bf45095bfdbb71f5e3edc5e8fda2053ce2d59c90aa9dff20937cb"

    /**
     * trimMargin strips everything up to each leading "|", ${'$'} emits a literal dollar sign so
     * Kotlin does not treat $projectId as a template, and minify then compacts the whitespace.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
        |mutation authenticateVisitorFromCustomerUserId(${'$'}projectId: LegacyId!, ${'$'}userId: String!) {
        |  visitorAuthenticateFromCustomerUserId(input: {projectId: ${'$'}projectId, userId: ${'$'}userId}) {
        |    __typename
        |    visitorSessionToken {
        |      __typename
        |      accessToken
        |    }
        |  }
        |}
        """
        .trimMargin()
        )

    /**
     * This name must equal the operation name written after "mutation" in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "authenticateVisitorFromCustomerUserId"
    }
  }
}
