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
import java.util.UUID
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

data class TriggerTargetingRuleMutation(
  val targetingRuleId: UUID,
  val screenIdentifier: UUID,
  val language: Language
) : Mutation<TriggerTargetingRuleMutation.Data, TriggerTargetingRuleMutation.Data, Operation.Variables> {
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { Data.invoke(it) }

  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Both defaults always send the full query document and never use automatic persisted queries.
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

  /**
   * Marked transient so it is left out of Java serialization of the mutation; both methods read
   * the constructor properties on every call.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any?> = mapOf(
        "targetingRuleId" to targetingRuleId,
        "screenIdentifier" to screenIdentifier,
        "language" to language
    )

    // Each name written here must match a $variable in QUERY_DOCUMENT and a "variableName" in
    // Data.RESPONSE_FIELDS, so renaming one means renaming all three.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeCustom("targetingRuleId", CustomType.UUID, targetingRuleId)
      writer.writeCustom("screenIdentifier", CustomType.UUID, screenIdentifier)
      // The enum is sent as its rawValue, the schema's spelling, not the Kotlin constant name.
      writer.writeString("language", language.rawValue)
    }
  }

  data class Data(val targetingRuleTrigger: TargetingRuleTrigger?) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], targetingRuleTrigger?.marshaller())
    }

    companion object {
      /**
       * This argument map mirrors the nested input object in QUERY_DOCUMENT: targetingRuleId sits
       * at the top and screenIdentifier and language sit under visitorContext.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> =
          arrayOf(ResponseField.forObject("targetingRuleTrigger", "targetingRuleTrigger", mapOf("input" to
              mapOf("targetingRuleId" to mapOf("kind" to
              "Variable", "variableName" to "targetingRuleId"), "visitorContext" to
              mapOf("screenIdentifier" to mapOf("kind" to "Variable", "variableName" to
              "screenIdentifier"), "language" to mapOf("kind" to "Variable", "variableName" to
              "language")))), true, null))

      /**
       * The field is declared nullable, so a null payload gives Data with targetingRuleTrigger =
       * null rather than an error.
       */
      operator fun invoke(reader: ResponseReader): Data = Data(targetingRuleTrigger =
          reader.readObject(RESPONSE_FIELDS[0]) { reader ->
            TargetingRuleTrigger.invoke(reader)
          })

      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { Data.invoke(it) }
    }
  }

  data class TargetingRuleTrigger(val __typename: String = "TargetingRuleTriggerPayload",
      val targetingRule: TargetingRule?) {
    /**
     * The indices follow RESPONSE_FIELDS order, so reordering that array means updating these
     * writes and the reads in invoke.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeObject(RESPONSE_FIELDS[1], targetingRule?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> =
          arrayOf(ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("targetingRule", "targetingRule", null, true, null))

      operator fun invoke(reader: ResponseReader): TargetingRuleTrigger {
        // __typename is declared non-null, so a missing value throws a NullPointerException here
        // instead of yielding a partial object.
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // targetingRule is nullable, so a payload without a rule still parses.
        val targetingRule = reader.readObject<TargetingRule>(RESPONSE_FIELDS[1]) { reader ->
          TargetingRule.invoke(reader)
        }
        return TargetingRuleTrigger(__typename = __typename, targetingRule = targetingRule)
      }

      fun Mapper(): ResponseFieldMapper<TargetingRuleTrigger> = ResponseFieldMapper.invoke {
          TargetingRuleTrigger.invoke(it) }
    }
  }

  data class TargetingRule(val __typename: String = "TargetingRule", val id: UUID) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeCustom(RESPONSE_FIELDS[1] as
          ResponseField.CustomTypeField, id)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> =
          arrayOf(ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forCustomType("id", "id", null, false,
          CustomType.UUID, null))

      operator fun invoke(reader: ResponseReader): TargetingRule {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // id is non-null in the schema; the cast is needed because readCustomType only accepts a
        // CustomTypeField.
        val id = reader.readCustomType<UUID>(RESPONSE_FIELDS[1] as
            ResponseField.CustomTypeField)!!
        return TargetingRule(__typename = __typename, id = id)
      }

      fun Mapper(): ResponseFieldMapper<TargetingRule> = ResponseFieldMapper.invoke {
          TargetingRule.invoke(it) }
    }
  }

  companion object {
    const val OPERATION_ID: String =
        "48c1e3a15114b0ea655c37c92d106e15be140e064b29cc672f6578bd0ea80fe0"

    /**
     * trimMargin strips the "|" margins before minify compacts the text, and the result is what
     * queryDocument returns.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
        |mutation triggerTargetingRule(${'$'}targetingRuleId: UUID!, ${'$'}screenIdentifier: UUID!, ${'$'}language: Language!) {
        |  targetingRuleTrigger(input: {targetingRuleId: ${'$'}targetingRuleId, visitorContext: {screenIdentifier: ${'$'}screenIdentifier, language: ${'$'}language}}) {
        |    __typename
        |    targetingRule {
        |      __typename
        |      id
        |    }
        |  }
        |}
        """.trimMargin()
        )

    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "triggerTargetingRule"
    }
  }
}
