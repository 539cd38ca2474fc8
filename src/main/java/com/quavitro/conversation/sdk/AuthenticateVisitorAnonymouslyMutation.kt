/*
 * Builds the request for one anonymous visitor-authentication GraphQL mutation and parses its
 * reply, using the Apollo Android runtime. The outer class holds the inputs and supplies the
 * minified query document, the id and the name. OperationRequestBodyComposer turns these and the
 * variables into a request body. On the way back, SimpleOperationResponseParser calls
 * responseFieldMapper. That reads Data, which reads VisitorAuthenticateAnonymously, which reads
 * VisitorSessionToken, each by position in its own RESPONSE_FIELDS array. The marshaller methods
 * walk the same tree in the same field order to write the data back out.
 */
package com.quavitro.conversation.sdk

import com.apollographql.apollo.api.Input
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
import com.quavitro.conversation.sdk.type.CustomType
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * projectId is always sent, but vuid is sent only when its Input is defined. With the default
 * Input.absent(), the key is left out of both the variable map and the written variables, rather
 * than sent as null.
 */
data class AuthenticateVisitorAnonymouslyMutation(
  val projectId: Int,
  val vuid: Input<String> = Input.absent()
) : Mutation<AuthenticateVisitorAnonymouslyMutation.Data, AuthenticateVisitorAnonymouslyMutation.Data, Operation.Variables> {
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * The raw and wrapped data types are the same class, so the parsed value is passed through
   * unchanged.
   */
  override fun wrapData(data: Data?): AuthenticateVisitorAnonymouslyMutation.Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Each call returns a new mapper, and every mapper delegates to Data.invoke.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<AuthenticateVisitorAnonymouslyMutation.Data> = ResponseFieldMapper { Data.invoke(it) }

  override fun parse(source: BufferedSource,
      scalarTypeAdapters: ScalarTypeAdapters): Response<AuthenticateVisitorAnonymouslyMutation.Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Copies the bytes into an okio Buffer so the BufferedSource overload does the parsing.
   */
  override fun parse(byteString: ByteString,
      scalarTypeAdapters: ScalarTypeAdapters): Response<AuthenticateVisitorAnonymouslyMutation.Data> = parse(Buffer().write(byteString), scalarTypeAdapters)

  /**
   * Both overloads without an adapters argument fall back to ScalarTypeAdapters.DEFAULT.
   */
  override fun parse(source: BufferedSource): Response<AuthenticateVisitorAnonymouslyMutation.Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  override fun parse(byteString: ByteString): Response<AuthenticateVisitorAnonymouslyMutation.Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * With autoPersistQueries false and withQueryDocument true, the body carries the full query
   * text; only the third overload lets a caller change these flags.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(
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

  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // For example, projectId 7 with an absent vuid gives {projectId=7}, and with vuid "abc" it
    // gives {projectId=7, vuid=abc}.
    override fun valueMap(): Map<String, Any?> = run {
      val result = mutableMapOf<String, Any?>()
      result["projectId"] = projectId
      if (vuid.defined) {
        result["vuid"] = vuid.value
      }
      result
    }

    // projectId is written through the adapter for CustomType.LEGACYID to match the LegacyId! type
    // in the query document, while vuid is written as a plain string.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller {
      writer->
      writer.writeCustom("projectId", CustomType.LEGACYID, projectId)
      if (vuid.defined) {
        writer.writeString("vuid", vuid.value)
      }
    }
  }

  /**
   * The top field is declared nullable, so a null payload from the server yields Data with a null
   * visitorAuthenticateAnonymously instead of an error.
   */
  data class Data(
    val visitorAuthenticateAnonymously: VisitorAuthenticateAnonymously?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
        writer->
        writer.writeObject(RESPONSE_FIELDS[0], visitorAuthenticateAnonymously?.marshaller())
      }

    companion object {
      /**
       * The argument map builds an input object whose projectId and vuid refer to the operation
       * variables of those names. The array order must match the indexes used by invoke and
       * marshaller.
       */
      val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forObject("visitorAuthenticateAnonymously",
          "visitorAuthenticateAnonymously", mapOf<String, Any>("input" to
          mapOf<String, Any>("projectId" to mapOf<String, Any>("kind" to
          "Variable",
          "variableName" to "projectId"),
          "vuid" to mapOf<String, Any>("kind" to "Variable", "variableName" to "vuid"))),
          true, null))

      operator fun invoke(reader: ResponseReader): Data = AuthenticateVisitorAnonymouslyMutation.Data(
          visitorAuthenticateAnonymously = reader.readObject(RESPONSE_FIELDS[0]) { reader ->
              VisitorAuthenticateAnonymously(reader) })

      fun Mapper() = ResponseFieldMapper<AuthenticateVisitorAnonymouslyMutation.Data> { Data.invoke(it) }
    }
  }

  /**
   * Both fields are declared non-null in RESPONSE_FIELDS. If the response lacks either one, the !!
   * in invoke throws a NullPointerException while parsing.
   */
  data class VisitorAuthenticateAnonymously(
    val __typename: String = "VisitorAuthenticateAnonymouslyPayload",
    val visitorSessionToken: VisitorSessionToken
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
        writer->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        writer.writeObject(RESPONSE_FIELDS[1], visitorSessionToken.marshaller())
      }

    companion object {
      val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forObject("visitorSessionToken", "visitorSessionToken", null, false, null))

      /**
       * __typename is read positionally into the first constructor parameter, replacing the
       * default with whatever the server sent.
       */
      operator fun invoke(reader: ResponseReader): VisitorAuthenticateAnonymously = VisitorAuthenticateAnonymously(reader.readString(RESPONSE_FIELDS[0])!!, visitorSessionToken = reader.readObject(RESPONSE_FIELDS[1]) { reader ->
          VisitorSessionToken(reader) }!!)

      fun Mapper() = ResponseFieldMapper<AuthenticateVisitorAnonymouslyMutation.VisitorAuthenticateAnonymously> { VisitorAuthenticateAnonymously.invoke(it) }
    }
  }

  data class VisitorSessionToken(
    val __typename: String = "VisitorSessionToken",
    val accessToken: String
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
        writer->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        writer.writeString(RESPONSE_FIELDS[1], accessToken)
      }

    companion object {
      val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forString("accessToken", "accessToken", null, false, null))

      /**
       * accessToken must be present; a missing or null token fails the whole parse, with no token
       * left empty.
       */
      operator fun invoke(reader: ResponseReader): VisitorSessionToken = VisitorSessionToken(reader.readString(RESPONSE_FIELDS[0])!!, accessToken = reader.readString(RESPONSE_FIELDS[1])!!)

      fun Mapper() = ResponseFieldMapper<AuthenticateVisitorAnonymouslyMutation.VisitorSessionToken> { VisitorSessionToken.invoke(it) }
    }
  }

  companion object {
    /**
     * Returned unchanged by operationId() for every instance.
     */
    const val OPERATION_ID: String = "32c0d5b116ea81f403876fd2ccfa47ac41645fe2f0ed00916e36bb4409452314"

    /**
     * Minified once, when the companion object is first loaded. ${'$'} puts a literal dollar sign
     * into the text so Kotlin does not treat $projectId as a template, and trimMargin strips each
     * leading "|".
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
        |mutation authenticateVisitorAnonymously(${'$'}projectId: LegacyId!, ${'$'}vuid: String) {
        |  visitorAuthenticateAnonymously(input: {projectId: ${'$'}projectId, vuid: ${'$'}vuid}) {
        |    __typename
        |    visitorSessionToken {
        |      __typename
        |      accessToken
        |    }
        |  }
        |}
        """.trimMargin()
        )

    /**
     * The operation name must match the name after "mutation" in the query document.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "authenticateVisitorAnonymously"
    }
  }
}
