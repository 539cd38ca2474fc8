/*
 * Fetches one conversation's messages by UUID through GraphQL and turns the JSON reply into a tree
 * of immutable data classes. The companion minifies the query text once, and every composed
 * request body sends it, with the id variable written through the UUID custom scalar. The parse
 * overloads all reach SimpleOperationResponseParser, which reads the reply through Data.Mapper.
 * Reading descends Data, Conversation, Messages, Edge and then Node, where each companion's invoke
 * reads its own RESPONSE_FIELDS by index, and Node passes the message body to the
 * ConversationMessage fragment. Each class's marshaller writes the same fields back in the same
 * order, so readers, writers, RESPONSE_FIELDS and the query text must change together.
 */
package com.quavitro.conversation.sdk

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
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
import com.quavitro.conversation.sdk.fragment.ConversationMessage
import com.quavitro.conversation.sdk.type.CustomType
import okio.Buffer
import okio.BufferedSource
import okio.ByteString
import java.util.UUID

/**
 * Only id is a constructor property, so two queries for the same UUID are equal and hash alike;
 * the variables object below takes no part in equality.
 */
data class GetConversationQuery(val id: UUID) :
    Query<GetConversationQuery.Data, GetConversationQuery.Data, Operation.Variables> {
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun name(): OperationName = OPERATION_NAME

  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any?> {
      val result = mutableMapOf<String, Any?>()
      // The key "id" must match the $id variable declared in QUERY_DOCUMENT and the Variable
      // reference in Data's RESPONSE_FIELDS.
      result["id"] = id
      return result
    }

    override fun marshaller(): InputFieldMarshaller {
      // writeCustom looks up the adapter for CustomType.UUID in the ScalarTypeAdapters given when
      // the request body is composed, so the value sent on the wire depends on that adapter.
      return InputFieldMarshaller { writer ->
          writer.writeCustom("id", CustomType.UUID, id)
      }
    }
  }

  /**
   * Returns the same cached instance on every call rather than building a new map.
   */
  override fun variables(): Operation.Variables = variables

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = Data.Mapper()

  /**
   * Data is both the raw and the wrapped type, so wrapping is the identity, and a null Data stays
   * null.
   */
  override fun wrapData(data: Data?): Data? = data

  /**
   * The only overload that parses; the three below convert their input or fill in default adapters
   * and end up here.
   */
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters):
      Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Copies the bytes into a fresh okio Buffer, which is itself a BufferedSource.
   */
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters):
      Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)

  override fun parse(source: BufferedSource): Response<Data> = parse(source,
      ScalarTypeAdapters.DEFAULT)

  override fun parse(byteString: ByteString): Response<Data> = parse(byteString,
      ScalarTypeAdapters.DEFAULT)

  /**
   * Always embeds the full query text and never asks for a persisted query, using the caller's
   * scalar adapters.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(
      operation = this,
      autoPersistQueries = false,
      withQueryDocument = true,
      scalarTypeAdapters = scalarTypeAdapters
  )

  /**
   * Same body as above but with ScalarTypeAdapters.DEFAULT in place of caller-supplied adapters.
   */
  override fun composeRequestBody(): ByteString = OperationRequestBodyComposer.compose(
      operation = this,
      autoPersistQueries = false,
      withQueryDocument = true,
      scalarTypeAdapters = ScalarTypeAdapters.DEFAULT
  )

  /**
   * The general form, which lets the caller choose whether to embed the query text and whether to
   * request persisted-query handling.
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

  /**
   * Root of the reply; conversation is null when the server returns null for it, which the
   * optional flag in RESPONSE_FIELDS allows.
   */
  data class Data(
    val conversation: Conversation?
  ) : Operation.Data {
    // Writes the conversation object, or null when there is none, under the same field definition
    // that reading uses.
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeObject(RESPONSE_FIELDS[0], conversation?.marshaller())
    }

    companion object {
      /**
       * The arguments map ties the field's id argument to the operation variable named id, and
       * true marks the field optional.
       */
      private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forObject("conversation", "conversation", mapOf<String, Any>(
                "id" to mapOf<String, Any>(
                    "kind" to ("Variable"),
                    "variableName" to ("id")
                )
            ), true, null)
      )

      /**
       * The operator invoke lets Data(reader) read like a constructor call; a null conversation in
       * the reply yields null here rather than an exception.
       */
      operator fun invoke(reader: ResponseReader): Data = Data(
          conversation = reader.readObject<Conversation>(RESPONSE_FIELDS[0]) { reader ->
              Conversation(reader)
          }
      )

      /**
       * Each call returns a new mapper, which holds no state and simply delegates to invoke.
       */
      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
          Data(reader)
      }
    }
  }

  /**
   * The __typename default only applies when an instance is built by hand; the reader path always
   * passes the value from the reply.
   */
  data class Conversation(
    val __typename: String = "Conversation",
    val messages: Messages?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        writer.writeObject(RESPONSE_FIELDS[1], messages?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("messages", "messages", null, true, null)
      )

      /**
       * __typename is declared non-optional, so a reply without it fails here with a
       * NullPointerException, while a missing messages object becomes null.
       */
      operator fun invoke(reader: ResponseReader): Conversation = Conversation(
          __typename = reader.readString(RESPONSE_FIELDS[0])!!,
          messages = reader.readObject<Messages>(RESPONSE_FIELDS[1]) { reader ->
              Messages(reader)
          }
      )

      fun Mapper(): ResponseFieldMapper<Conversation> = ResponseFieldMapper { reader ->
          Conversation(reader)
      }
    }
  }

  /**
   * Both the list and each element may be null, mirroring the nullable edges field.
   */
  data class Messages(
    val __typename: String = "ConversationMessageConnection",
    val edges: List<Edge?>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        // A null edges list is written as null, and each null element inside the list is written
        // as a null object, so the order and length of the list survive the round trip.
        writer.writeList(RESPONSE_FIELDS[1], edges) { value, listItemWriter ->
            value?.forEach { listItemWriter.writeObject(it?.marshaller()) }
        }
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forList("edges", "edges", null, true, null)
      )

      /**
       * Each list item is read as an object through the item reader; a null item stays null in the
       * resulting list.
       */
      operator fun invoke(reader: ResponseReader): Messages = Messages(
          __typename = reader.readString(RESPONSE_FIELDS[0])!!,
          edges = reader.readList<Edge>(RESPONSE_FIELDS[1]) { reader ->
              reader.readObject<Edge> { reader ->
                  Edge(reader)
              }
          }
      )

      fun Mapper(): ResponseFieldMapper<Messages> = ResponseFieldMapper { reader ->
          Messages(reader)
      }
    }
  }

  /**
   * Unlike the levels above, cursor and node are required here, matching the false optional flags
   * in RESPONSE_FIELDS.
   */
  data class Edge(
    val __typename: String = "ConversationMessageEdge",
    val cursor: String,
    val node: Node
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        writer.writeString(RESPONSE_FIELDS[1], cursor)
        writer.writeObject(RESPONSE_FIELDS[2], node.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("cursor", "cursor", null, false, null),
          ResponseField.forObject("node", "node", null, false, null)
      )

      /**
       * For an edge {"__typename":"ConversationMessageEdge","cursor":"c1","node":{...}} this
       * yields Edge(..., "c1", Node(...)); if cursor or node is null, the !! throws a
       * NullPointerException instead of producing a partial edge.
       */
      operator fun invoke(reader: ResponseReader): Edge = Edge(
          __typename = reader.readString(RESPONSE_FIELDS[0])!!,
          cursor = reader.readString(RESPONSE_FIELDS[1])!!,
          node = reader.readObject<Node>(RESPONSE_FIELDS[2]) { reader ->
              Node(reader)
          }!!
      )

      fun Mapper(): ResponseFieldMapper<Edge> = ResponseFieldMapper { reader ->
          Edge(reader)
      }
    }
  }

  data class Node(
    val __typename: String = "ConversationMessage",
    val fragments: Fragments
  ) {
    /**
     * The fragment writes into this same writer, so its fields appear flat inside the node object
     * rather than nested under a separate key.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        fragments.marshaller().marshal(writer)
    }

    /**
     * Holds the fragment view of the node; the message content itself lives in
     * ConversationMessage, not in this file.
     */
    data class Fragments(
      val conversationMessage: ConversationMessage
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
          writer.writeFragment(conversationMessage.marshaller())
      }

      companion object {
        /**
         * The fragment entry is keyed on __typename, and the fragment is read from the same node
         * object that Node reads.
         */
        private val RESPONSE_FIELDS = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * The !! makes a node whose fragment cannot be read fail with a NullPointerException
         * rather than produce a Node with no message.
         */
        operator fun invoke(reader: ResponseReader): Fragments = Fragments(
            conversationMessage = reader.readFragment<ConversationMessage>(RESPONSE_FIELDS[0]) {
                reader ->
                ConversationMessage(reader)
            }!!
        )

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { reader ->
            Fragments(reader)
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * __typename is read first, then the same reader is passed to Fragments, so both read from
       * one JSON object.
       */
      operator fun invoke(reader: ResponseReader): Node = Node(
          __typename = reader.readString(RESPONSE_FIELDS[0])!!,
          fragments = Fragments(reader)
      )

      fun Mapper(): ResponseFieldMapper<Node> = ResponseFieldMapper { reader ->
          Node(reader)
      }
    }
  }

  companion object {
    /**
     * A fixed string returned unchanged by operationId(); it is not computed from QUERY_DOCUMENT
     * at run time.
     */
    const val OPERATION_ID: String =
        "ca28243bd1336a9e16c366d8b6388d137ade2840181ab0567d97b6395f47d794"

    /**
     * trimMargin strips each line up to its leading "|", ${'$'} produces a literal dollar sign for
     * the variable, and minify compacts the whitespace once when the companion is initialised.
     * Aliases such as optionalTitle :title rename fields in the reply, so the fragment readers
     * must use the alias names.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
        |query getConversation(${'$'}id: UUID!) {
        |  conversation(id: ${'$'}id) {
        |    __typename
        |    messages {
        |      __typename
        |      edges {
        |        __typename
        |        cursor
        |        node {
        |          __typename
        |          ...ConversationMessage
        |        }
        |      }
        |    }
        |  }
        |}
        |fragment ConversationMessage on ConversationMessage {
        |  __typename
        |  ...ParticipantConversationMessage
        |  ...SystemMessage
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
        |fragment SystemMessage on SystemMessage {
        |  __typename
        |  systemMessageId
        |  createdAt
        |  attachments {
        |    __typename
        |    ...SystemConversationMessageAttachment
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
        |fragment SystemConversationMessageAttachment on SystemConversationMessageAttachment {
        |  __typename
        |  ...AutomaticMessageSentSystemAttachment
        |  ...UnsupportedSystemMessageAttachment
        |}
        |fragment AutomaticMessageSentSystemAttachment on AutomaticMessageSentSystemAttachment {
        |  __typename
        |  text
        |  participant {
        |    __typename
        |    ...ConversationParticipant
        |  }
        |}
        |fragment UnsupportedSystemMessageAttachment on UnsupportedSystemMessageAttachment {
        |  __typename
        |  _unusedField
        |}
        """.trimMargin()
        )

    /**
     * Must match the operation name getConversation written in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "getConversation"
    }
  }
}
