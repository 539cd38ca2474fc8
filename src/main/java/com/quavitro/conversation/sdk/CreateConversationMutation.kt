/*
 * Describes one GraphQL mutation for the Apollo client: it asks the server to create a
 * conversation for a targeting rule ID and a language, and returns the new conversation's ID. The
 * two constructor values feed the variables object, which Apollo's request composer serializes
 * next to the minified query document. Responses are parsed top-down. Data reads
 * conversationCreate, which reads conversation, which reads the UUID id. Each level uses its own
 * RESPONSE_FIELDS table, and each marshaller writes fields back out in the same index order.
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
import com.quavitro.conversation.sdk.type.CustomType
import com.quavitro.conversation.sdk.type.Language
import okio.Buffer
import okio.BufferedSource
import okio.ByteString
import java.util.UUID

/**
 * Being a data class, two instances with the same rule ID and language are equal.
 */
data class CreateConversationMutation(
  val targetingRuleId: UUID,
  val language: Language
) : Mutation<CreateConversationMutation.Data, CreateConversationMutation.Data, Operation.Variables> {
  /**
   * Built once from the constructor properties and kept out of Java serialization; variables()
   * hands back this same instance on every call.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().also { it["targetingRuleId"] = targetingRuleId
        it["language"] = language }

    
    // The UUID goes through the CustomType.UUID scalar adapter, while the enum is sent as its
    // rawValue string.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
      writer.writeCustom("targetingRuleId", CustomType.UUID, targetingRuleId)
      writer.writeString("language", language.rawValue)
    }

  }

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Delegates to Data.invoke, so the parser and Data.Mapper() build results the same way.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { responseReader ->
    Data.invoke(responseReader)
  }

  /**
   * Every parse overload ends here; the parser uses this operation's field mapper to turn the JSON
   * body into Data.
   */
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters):
      Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Wraps the bytes in a fresh okio Buffer so they can be read as a BufferedSource.
   */
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters):
      Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)

  override fun parse(source: BufferedSource): Response<Data> = parse(source,
      ScalarTypeAdapters.DEFAULT)

  override fun parse(byteString: ByteString): Response<Data> = parse(byteString,
      ScalarTypeAdapters.DEFAULT)

  /**
   * autoPersistQueries false with withQueryDocument true means the full query text is sent, not
   * just the operation ID.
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
   * No transformation: the parsed Data is returned as it is, including null.
   */
  override fun wrapData(data: Data?): Data? = data

  data class Data(
    val conversationCreate: ConversationCreate?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], conversationCreate?.marshaller())
    }

    companion object {
      /**
       * The argument map builds the input object from variable references, so the server fills in
       * targetingRuleId and language from the variables; true marks the field nullable.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("conversationCreate", "conversationCreate", mapOf<String,
            Any>("input" to mapOf<String, Any>("targetingRuleId" to mapOf<String, Any>("kind" to
            "Variable", "variableName" to "targetingRuleId"), "language" to mapOf<String, Any>("kind" to "Variable",
            "variableName" to "language"))), true, null)
      )

      /**
       * readObject yields null when the server returns null for conversationCreate, and the nested
       * reader runs only when an object is present.
       */
      operator fun invoke(reader: ResponseReader): Data = Data(
          conversationCreate = reader.readObject<ConversationCreate> (RESPONSE_FIELDS[0]) { reader ->

              ConversationCreate.invoke(reader)
          }

      )

      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { responseReader ->
        Data.invoke(responseReader)
      }
    }
  }

  data class ConversationCreate(
    val __typename: String = "ConversationCreatePayload",
    val conversation: Conversation?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeObject(RESPONSE_FIELDS[1], conversation?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("conversation", "conversation", null, true, null)
      )

      /**
       * __typename is declared non-null, so a missing value throws NullPointerException at the !!
       * instead of producing a partial object.
       */
      operator fun invoke(reader: ResponseReader): ConversationCreate = ConversationCreate(
          __typename = reader.readString(RESPONSE_FIELDS[0])!!,
          conversation = reader.readObject<Conversation> (RESPONSE_FIELDS[1]) { reader ->

              Conversation.invoke(reader)
          }

      )

      fun Mapper(): ResponseFieldMapper<ConversationCreate> = ResponseFieldMapper { responseReader ->
        ConversationCreate.invoke(responseReader)
      }
    }
  }

  data class Conversation(
    val __typename: String = "Conversation",
    val id: UUID
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // The cast is sound because index 1 was built with forCustomType, which is what writeCustom
      // needs.
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, id)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "id", null, false, CustomType.UUID, null)
      )

      /**
       * The id comes through the UUID custom adapter, and a null id throws NullPointerException at
       * the !!.
       */
      operator fun invoke(reader: ResponseReader): Conversation = Conversation(
          __typename = reader.readString(RESPONSE_FIELDS[0])!!,
          id = reader.readCustomType<UUID>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
      )

      fun Mapper(): ResponseFieldMapper<Conversation> = ResponseFieldMapper { responseReader ->
        Conversation.invoke(responseReader)
      }
    }
  }

  companion object {
    /**
     * Returned by operationId() and used when requests identify the operation by ID instead of by
     * document.
     */
    const val OPERATION_ID: String =
        "41f9aaac20564629e4893ec744cec914d995c8a6df9745e0fb526406b54e1f8b"

    /**
     * ${'$'} inserts a literal dollar sign so Kotlin does not treat $targetingRuleId as a string
     * template; trimMargin strips the | prefixes before minifying.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
          |mutation createConversation(${'$'}targetingRuleId: UUID!, ${'$'}language: Language!) {
          |  conversationCreate(input: {targetingRuleId: ${'$'}targetingRuleId, language: ${'$'}language}) {
          |    __typename
          |    conversation {
          |      __typename
          |      id
          |    }
          |  }
          |}
          """.trimMargin()
        )

    /**
     * Must match the operation name declared inside QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "createConversation"
    }
  }
}
