/*
 * Fetches the visitor messages for one targeting rule in one language as a GraphQL query for the
 * Apollo client. It returns a page of regular messages, sized by pageCount and positioned by the
 * after cursor, together with the proactive bot messages. The variables object turns the
 * constructor values into the request's variables. OperationRequestBodyComposer builds the body
 * from those variables, QUERY_DOCUMENT and OPERATION_ID. For responses,
 * SimpleOperationResponseParser calls responseFieldMapper, which reads the tree top-down through
 * Data, ConversationsVisitorMessages and then Messages and ProactiveBotMessages, each ending in
 * the VisitorMessages fragment; the marshallers write the same tree back out in the same field
 * order.
 */
package com.quavitro.conversation.sdk

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import com.quavitro.conversation.sdk.fragment.VisitorMessages
import com.quavitro.conversation.sdk.type.CustomType
import com.quavitro.conversation.sdk.type.Language
import java.io.IOException
import java.util.UUID
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * The four constructor values are the whole input of one request, so two instances with equal
 * values are equal and send identical variables; leaving after at its Input.absent() default asks
 * for the first page.
 */
data class VisitorMessagesFromTargetingRuleQuery
constructor(
  val targetingRuleId: UUID,
  val language: Language,
  val pageCount: Int,
  val after: Input<String> = Input.absent()) : Query<VisitorMessagesFromTargetingRuleQuery.Data, VisitorMessagesFromTargetingRuleQuery.Data, Operation.Variables> {
  // The variables object captures the constructor values once, when the query is built; @Transient
  // keeps it out of Java serialization of the query.
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Builds the raw variable map with the UUID and Language objects themselves rather than their
    // string forms.
    override fun valueMap(): Map<String, Any?> {
      val result = mutableMapOf<String, Any?>()

      result["targetingRuleId"] = targetingRuleId
      result["language"] = language
      result["pageCount"] = pageCount
      // An absent Input adds no "after" key at all, while an Input that is defined but holds null
      // still adds the key mapped to null.
      if (after.defined) {
        result["after"] = after.value
      }
      return result
    }

    // Writes the variables as JSON: targetingRuleId goes through whatever adapter the
    // ScalarTypeAdapters register for CustomType.UUID, and language is sent as its rawValue string
    // rather than the Kotlin enum name.
    override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
      @Throws(IOException::class)
      override fun marshal(writer: InputFieldWriter) {
        writer.writeCustom("targetingRuleId", CustomType.UUID, targetingRuleId)
        writer.writeString("language", language.rawValue)
        writer.writeInt("pageCount", pageCount)
        // Leaving after absent omits the variable, which $after: String in the document allows
        // because it is nullable; defining it with a cursor such as a previous endCursor requests
        // the page following that cursor.
        if (after.defined) {
          writer.writeString("after", after.value)
        }
      }
    }
  }

  // The hash identifies this document when a request is composed with autoPersistQueries set, so
  // the server can look the query up without receiving its text.
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  // SimpleOperationResponseParser calls this mapper with a reader over the response's data object,
  // and Data.invoke builds the whole result tree from it.
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = object : ResponseFieldMapper<Data> {
    override fun map(responseReader: ResponseReader): Data = Data.invoke(responseReader)
  }

  // Every parse overload ends up here; the ByteString forms first wrap the bytes in an okio
  // Buffer, and the forms without adapters pass ScalarTypeAdapters.DEFAULT.
  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters):
      Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters):
      Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source,
      ScalarTypeAdapters.DEFAULT)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString,
      ScalarTypeAdapters.DEFAULT)

  // Passing false and true means automatic persisted queries are off and the full query document
  // is included in the body.
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(): ByteString = OperationRequestBodyComposer.compose(this, false,
      true, ScalarTypeAdapters.DEFAULT)

  // Callers choose here; for example autoPersistQueries true with withQueryDocument false sends
  // only OPERATION_ID and the variables.
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
      scalarTypeAdapters)

  // The operation's raw data type and its result type are both Data, so the data is passed through
  // unchanged.
  override fun wrapData(data: Data?): Data? = data

  // Root of the response; conversationsVisitorMessages is null when the server returns null for
  // that field, since its ResponseField is marked optional.
  data class Data(
    val conversationsVisitorMessages: ConversationsVisitorMessages?
  ) : Operation.Data {
    /**
     * A null conversationsVisitorMessages is written as a JSON null instead of an object.
     */
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], conversationsVisitorMessages?.marshaller())
    }

    companion object {
      /**
       * The argument map records that conversationsVisitorMessagesInput is built from the
       * targetingRuleId and language variables; each "kind" of "Variable" means the value is taken
       * from this query's variables rather than being a literal.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forObject("conversationsVisitorMessages", "conversationsVisitorMessages", mapOf<String, Any>("conversationsVisitorMessagesInput" to mapOf<String, Any>("targetingRuleId" to mapOf<String, Any>("kind" to "Variable", "variableName" to "targetingRuleId"), "language" to mapOf<String, Any>("kind" to "Variable", "variableName" to "language"))), true, null)
        )

      /**
       * readObject returns null for a null field and only runs the lambda, with a reader over the
       * nested object, when the object is present.
       */
      operator fun invoke(reader: ResponseReader): Data {
        val conversationsVisitorMessages = reader.readObject<ConversationsVisitorMessages>(RESPONSE_FIELDS[0]) { reader ->
          ConversationsVisitorMessages.invoke(reader)
        }
        return Data(conversationsVisitorMessages)
      }

      /**
       * Wraps invoke for callers that need a ResponseFieldMapper instead of calling invoke
       * directly.
       */
      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
        invoke(reader)
      }
    }
  }

  // __typename defaults to the schema type name; messages is the paged connection, while
  // proactiveBotMessages takes no paging arguments.
  data class ConversationsVisitorMessages(
    val __typename: String = "ConversationsVisitorMessages",
    val messages: Messages?,
    val proactiveBotMessages: ProactiveBotMessages?
  ) {
    /**
     * Index 0 is __typename, 1 messages and 2 proactiveBotMessages, matching RESPONSE_FIELDS and
     * the read order in invoke.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeObject(RESPONSE_FIELDS[1], messages?.marshaller())
      writer.writeObject(RESPONSE_FIELDS[2], proactiveBotMessages?.marshaller())
    }

    companion object {
      /**
       * The messages arguments map first to pageCount and after to after; with pageCount 20 and
       * after set to the endCursor of the previous page, the server returns the next 20 edges.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("messages", "messages", mapOf<String, Any>("first" to mapOf<String, Any>("kind" to "Variable", "variableName" to "pageCount"), "after" to mapOf<String, Any>("kind" to "Variable", "variableName" to "after")), true, null),
          ResponseField.forObject("proactiveBotMessages", "proactiveBotMessages", null, true, null)
        )

      operator fun invoke(reader: ResponseReader): ConversationsVisitorMessages {
        // __typename is a required field here, so a null from the reader throws a
        // NullPointerException at the !! instead of producing an object.
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val messages = reader.readObject<Messages>(RESPONSE_FIELDS[1]) { reader ->
          Messages.invoke(reader)
        }
        val proactiveBotMessages = reader.readObject<ProactiveBotMessages>(RESPONSE_FIELDS[2]) { reader ->
          ProactiveBotMessages.invoke(reader)
        }
        return ConversationsVisitorMessages(__typename, messages, proactiveBotMessages)
      }

      fun Mapper(): ResponseFieldMapper<ConversationsVisitorMessages> = ResponseFieldMapper { reader ->
        invoke(reader)
      }
    }
  }

  // The connection's own content (edges and pageInfo) is not declared here but read through the
  // VisitorMessages fragment held in fragments.
  data class Messages(
    val __typename: String = "ConversationMessageConnection",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // The fragment writes into the same writer, so its fields land beside __typename at the same
      // level of the JSON object rather than in a nested object.
      fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val visitorMessages: VisitorMessages
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(visitorMessages.marshaller())
      }

      companion object {
        /**
         * A null condition list means the VisitorMessages fragment is read whatever __typename the
         * object carries.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
          )

        operator fun invoke(reader: ResponseReader): Fragments {
          // The !! turns a missing fragment result into a NullPointerException, so a built
          // Fragments always holds a VisitorMessages.
          val visitorMessages = reader.readFragment<VisitorMessages>(RESPONSE_FIELDS[0]) { reader ->
            VisitorMessages.invoke(reader)
          }!!
          return Fragments(visitorMessages)
        }

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { reader ->
          invoke(reader)
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
        )

      /**
       * Fragments.invoke reads from the same reader after __typename, because fragment fields sit
       * on the connection object itself rather than under a separate key.
       */
      operator fun invoke(reader: ResponseReader): Messages {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments.invoke(reader)
        return Messages(__typename, fragments)
      }

      fun Mapper(): ResponseFieldMapper<Messages> = ResponseFieldMapper { reader ->
        invoke(reader)
      }
    }
  }

  // Same shape and reading path as Messages, but the query selects proactiveBotMessages without
  // first or after, so pageCount and after do not limit it.
  data class ProactiveBotMessages(
    val __typename: String = "ConversationMessageConnection",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val visitorMessages: VisitorMessages
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(visitorMessages.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
          )

        operator fun invoke(reader: ResponseReader): Fragments {
          val visitorMessages = reader.readFragment<VisitorMessages>(RESPONSE_FIELDS[0]) { reader ->
            VisitorMessages.invoke(reader)
          }!!
          return Fragments(visitorMessages)
        }

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { reader ->
          invoke(reader)
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
        )

      operator fun invoke(reader: ResponseReader): ProactiveBotMessages {
        // As with Messages, a null __typename fails at the !! before the fragment is read.
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments.invoke(reader)
        return ProactiveBotMessages(__typename, fragments)
      }

      fun Mapper(): ResponseFieldMapper<ProactiveBotMessages> = ResponseFieldMapper { reader ->
        invoke(reader)
      }
    }
  }

  companion object {
    /**
     * Sent in place of the document text only when a request is composed with automatic persisted
     * queries enabled.
     */
    const val OPERATION_ID: String = "48eb5c00c31d8f41ac18132f9f38f4d58eff0972103c7b2b67fd9fe179f007ca"

    /**
     * Each ${'$'} places a literal dollar sign in the text so GraphQL variables are not read as
     * Kotlin string templates; trimMargin strips the leading bars and minify compacts the
     * whitespace. The fragment selections must stay in step with the VisitorMessages classes that
     * read them.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
        """
        |query visitorMessagesFromTargetingRule(${'$'}targetingRuleId: UUID!, ${'$'}language: Language!, ${'$'}pageCount: Int!, ${'$'}after: String) {
        |  conversationsVisitorMessages(conversationsVisitorMessagesInput: {targetingRuleId: ${'$'}targetingRuleId, language: ${'$'}language}) {
        |    __typename
        |    messages(first: ${'$'}pageCount, after: ${'$'}after) {
        |      __typename
        |      ... VisitorMessages
        |    }
        |    proactiveBotMessages {
        |      __typename
        |      ... VisitorMessages
        |    }
        |  }
        |}
        |fragment VisitorMessages on ConversationMessageConnection {
        |  __typename
        |  edges {
        |    __typename
        |    node {
        |      __typename
        |      ... ParticipantConversationMessage
        |    }
        |  }
        |  pageInfo {
        |    __typename
        |    hasNextPage
        |    endCursor
        |  }
        |}
        |fragment ParticipantConversationMessage on ParticipantConversationMessage {
        |  __typename
        |  messageId
        |  text
        |  createdAt
        |  author {
        |    __typename
        |    ...ConversationParticipant
        |  }
        |  sentAs {
        |    __typename
        |    ...ConversationParticipant
        |  }
        |  attachments {
        |    __typename
        |    ...ParticipantConversationMessageAttachment
        |  }
        |}
        |fragment ConversationParticipant on ConversationParticipant {
        |  __typename
        |  ...Bot
        |  ...Expert
        |  ...IbbuManager
        |  ...Professional
        |  ...ThirdPartyAccount
        |  ...Visitor
        |}
        |fragment Bot on Bot {
        |  __typename
        |}
        |fragment Expert on Expert {
        |  __typename
        |}
        |fragment IbbuManager on IbbuManager {
        |  __typename
        |}
        |fragment Professional on Professional {
        |  __typename
        |}
        |fragment ThirdPartyAccount on ThirdPartyAccount {
        |  __typename
        |}
        |fragment Visitor on Visitor {
        |  __typename
        |}
        |fragment ParticipantConversationMessageAttachment on ConversationMessageAttachment {
        |  __typename
        |  ...CardAttachment
        |  ...CardBundleAttachment
        |  ...FileAttachment
        |  ...FileBundleAttachment
        |  ...ImageAttachment
        |  ...LinkAttachment
        |  ...OfferAttachment
        |  ...ProductAttachment
        |  ...ProductOfferAttachment
        |  ...ProductOfferBundleAttachment
        |  ...QuickReplyMenuAttachment
        |  ...UnsupportedAttachment
        |}
        |fragment CardAttachment on CardAttachment {
        |  __typename
        |  image {
        |    __typename
        |    ...ConversationMessageAttachmentImageLink
        |  }
        |  optionalTitle :title
        |  optionalText :text
        |  style
        |  video {
        |    __typename
        |    ...VideoAttachment
        |  }
        |  actions {
        |    __typename
        |    ...ConversationMessageAttachmentLinkAction
        |  }
        |}
        |fragment CardBundleAttachment on CardBundleAttachment {
        |  __typename
        |  cards {
        |    __typename
        |    ...CardAttachment
        |  }
        |}
        |fragment FileAttachment on FileAttachment {
        |  __typename
        |  fileName
        |  mimeType
        |  url
        |}
        |fragment FileBundleAttachment on FileBundleAttachment {
        |  __typename
        |  attachments {
        |    __typename
        |    ...FileAttachment
        |  }
        |}
        |fragment ImageAttachment on ImageAttachment {
        |  __typename
        |  fileName
        |  mimeType
        |  url
        |}
        |fragment LinkAttachment on LinkAttachment {
        |  __typename
        |  url
        |  title
        |}
        |fragment OfferAttachment on OfferAttachment {
        |  __typename
        |  title
        |  imageUrl
        |  url
        |  description
        |}
        |fragment ProductAttachment on ProductAttachment {
        |  __typename
        |  title
        |  productUrl
        |  isAvailable
        |  imageUrl
        |  priceText
        |  promotionPriceText
        |}
        |fragment ProductOfferAttachment on ProductOfferAttachment {
        |  __typename
        |  image {
        |    __typename
        |    ...ConversationMessageAttachmentImageLink
        |  }
        |  title
        |  priceText
        |  offerPriceText
        |  optionalDescription :description
        |  isAvailable
        |  actions {
        |    __typename
        |    ...ConversationMessageAttachmentLinkAction
        |  }
        |}
        |fragment ProductOfferBundleAttachment on ProductOfferBundleAttachment {
        |  __typename
        |  productOffers {
        |    __typename
        |    ...ProductOfferAttachment
        |  }
        |}
        |fragment QuickReplyMenuAttachment on QuickReplyMenuAttachment {
        |  __typename
        |  message
        |  choices
        |}
        |fragment UnsupportedAttachment on UnsupportedAttachment {
        |  __typename
        |  _unusedField
        |}
        |fragment ConversationMessageAttachmentImageLink on ConversationMessageAttachmentImageLink {
        |  __typename
        |  url
        |  description
        |}
        |fragment VideoAttachment on VideoAttachment {
        |  __typename
        |  url
        |  description
        |}
        |fragment ConversationMessageAttachmentLinkAction on ConversationMessageAttachmentLinkAction {
        |  __typename
        |  url
        |  title
        |}
        """.trimMargin()
    )

    /**
     * This name must match the operation name declared in QUERY_DOCUMENT,
     * visitorMessagesFromTargetingRule.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "visitorMessagesFromTargetingRule"
    }
  }
}
