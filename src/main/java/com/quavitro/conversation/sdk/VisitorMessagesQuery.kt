/*
 * Defines an Apollo GraphQL query that fetches one page of visitor conversation messages, using a
 * page size and an optional cursor. The constructor values become the operation variables, which
 * go into the request body together with the full query text from the companion object. Parsing
 * goes from the response mapper through Data, ConversationsVisitorMessages, Messages and
 * Fragments, then hands the connection object to the VisitorMessages fragment type. Each
 * marshaller walks the same tree in reverse to write a parsed result back out, and the field names
 * in each RESPONSE_FIELDS array have to match the aliases in QUERY_DOCUMENT.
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
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import com.quavitro.conversation.sdk.fragment.VisitorMessages
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * pageCount is always sent, while after is sent only when its Input is defined, so an absent Input
 * leaves the variable out and a defined one sends its value, which may be null. For example,
 * VisitorMessagesQuery(20) yields variables {pageCount=20}, and passing Input.fromNullable("c1")
 * yields {pageCount=20, after=c1}.
 */
data class VisitorMessagesQuery(
  val pageCount: Int, 
  val after: Input<String> = Input.absent()
) : Query<VisitorMessagesQuery.Data, VisitorMessagesQuery.Data, Operation.Variables>  {
  /**
   * This is built only from the constructor properties, so the annotation keeps it out of Java
   * serialization while the query's state stays in pageCount and after.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // A new map is built on every call, so callers can't change the query's variables through it.
    override fun valueMap(): Map<String, Any?> {
      val result = mutableMapOf<String, Any?>()
      result["pageCount"] = pageCount
      if (after.defined) {
        result["after"] = after.value
      }
      return result
    }

    // This must write the same keys as valueMap, because the names have to match the $pageCount
    // and $after declarations in QUERY_DOCUMENT or the server rejects the request.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
       writer.writeInt("pageCount", pageCount)
       if (after.defined) {
         writer.writeString("after", after.value)
       }
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Data is both the parsed type and the wrapped type, so no conversion is needed.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * SimpleOperationResponseParser uses this mapper to turn the response's "data" object into the
   * root Data.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper<Data>
      {  Data.invoke(it) }

  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  /**
   * The ByteString and default-adapter overloads all end up in the BufferedSource overload that
   * takes adapters, so parsing behaviour lives in one place.
   */
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * By default the request carries the whole query document and no persisted-query hash; only the
   * three-argument overload can change that.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(
    operation = this,
    autoPersistQueries =  false, 
    withQueryDocument =  true,
    scalarTypeAdapters =  scalarTypeAdapters
  )
  override fun composeRequestBody(): ByteString = OperationRequestBodyComposer.compose(
    operation = this,
    autoPersistQueries =  false, 
    withQueryDocument =  true,
    scalarTypeAdapters =  ScalarTypeAdapters.DEFAULT
  )
  override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean,
      scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(
    operation = this,
    autoPersistQueries =  autoPersistQueries, 
    withQueryDocument =  withQueryDocument,
    scalarTypeAdapters =  scalarTypeAdapters
  )

  /**
   * Root of the parsed result, where conversationsVisitorMessages is null when the server returns
   * null for that field.
   */
  data class Data(
    val conversationsVisitorMessages: ConversationsVisitorMessages?
  ) : Operation.Data {
    // Writes the tree back in response form, for example into a normalized cache, and passes null
    // through when the child is missing.
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller @Suppress("DEPRECATION")
    { writer ->
       writer.writeObject(RESPONSE_FIELDS[0], conversationsVisitorMessages?.marshaller())
    }
    companion object {
      /**
       * The arguments are the response name, the field name, no arguments, optional = true, and no
       * conditions.
       */
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forObject("conversationsVisitorMessages", "conversationsVisitorMessages", null, true, null)
      )
      /**
       * The lambda is only called when the field is present and not null, and otherwise the
       * property stays null.
       */
      operator fun invoke(reader: ResponseReader): Data = Data(
        conversationsVisitorMessages = reader.readObject<ConversationsVisitorMessages>(RESPONSE_FIELDS[0]) { ConversationsVisitorMessages.invoke(it) }
      )
      
       fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper<Data> {
        invoke(it)
      }
      
    }
  }

  /**
   * Holds the single messages connection for the visitor, and __typename defaults to the schema
   * type name when an instance is created in code.
   */
  data class ConversationsVisitorMessages(
    val __typename: String = "ConversationsVisitorMessages",
    val messages: Messages?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller @Suppress("DEPRECATION")
    { writer ->
       writer.writeString(RESPONSE_FIELDS[0], __typename)
       writer.writeObject(RESPONSE_FIELDS[1], messages?.marshaller())
    }
    companion object {
      /**
       * The messages arguments point to operation variables by name, so Apollo fills in the
       * current pageCount and after values when it resolves or caches the field. For example,
       * pageCount=20 and after="c1" give messages(first: 20, after: "c1").
       */
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("messages", "messages", mapOf(
           "first" to mapOf(
              "kind" to "Variable", 
              "variableName" to "pageCount"
            ), 
           "after" to mapOf(
              "kind" to "Variable", 
              "variableName" to "after"
            )
          ), true, null)
      )
      /**
       * __typename is declared non-optional, so a missing value throws here instead of silently
       * taking the default.
       */
      operator fun invoke(reader: ResponseReader): ConversationsVisitorMessages = ConversationsVisitorMessages(
        __typename = reader.readString(RESPONSE_FIELDS[0])!!,
        messages = reader.readObject<Messages>(RESPONSE_FIELDS[1]) { Messages.invoke(it) }
      )
      
       fun Mapper(): ResponseFieldMapper<ConversationsVisitorMessages> = ResponseFieldMapper<ConversationsVisitorMessages> {
        invoke(it)
      }
      
    }
  }

  /**
   * Wraps the message connection, whose own fields are read through the VisitorMessages fragment
   * on the same JSON object.
   */
  data class Messages(
    val __typename: String = "ConversationMessageConnection",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller @Suppress("DEPRECATION")
    { writer ->
       writer.writeString(RESPONSE_FIELDS[0], __typename)
       // Fragment fields are written into this same writer and not into a nested object, because
       // in the response they sit next to __typename.
       fragments.marshaller().marshal(writer)
    }
    companion object {
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )
      /**
       * The same reader is passed to Fragments, since the fragment's fields belong to this object
       * and not to a child.
       */
      operator fun invoke(reader: ResponseReader): Messages = Messages(
        __typename = reader.readString(RESPONSE_FIELDS[0])!!,
        fragments = Fragments.invoke(reader)
      )
      
       fun Mapper(): ResponseFieldMapper<Messages> = ResponseFieldMapper<Messages> {
        invoke(it)
      }
      
    }
    /**
     * Holds the fragment that is spread into messages in the query, which is the only part of the
     * connection that callers use.
     */
    data class Fragments(
      val visitorMessages: VisitorMessages
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller @Suppress("DEPRECATION")
      { writer ->
         writer.writeFragment(visitorMessages.marshaller())
      }
      companion object {
        /**
         * A fragment entry is keyed on __typename, so the reader can check the object's concrete
         * type before reading the fragment.
         */
        private val RESPONSE_FIELDS = arrayOf(
	        ResponseField.forFragment("__typename", "__typename", null)
	      )
	      /**
	       * The query spreads VisitorMessages without a condition on a
	       * ConversationMessageConnection, so a null result is treated as an error and throws.
	       */
	      operator fun invoke(reader: ResponseReader): Fragments = Fragments(
	        visitorMessages = reader.readFragment(RESPONSE_FIELDS[0]) { VisitorMessages.invoke(it) }!!
	      )
	      
	       fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper<Fragments> {
	        invoke(it)
	      }
	      
      }
    }
  }
  /**
   * Holds the constants that every instance shares, namely the identifier, the query text and the
   * operation name.
   */
  companion object {
    /**
     * operationId returns this value, and it is sent as the operation's identifier.
     */
    const val OPERATION_ID: String = "aa2a36b4c3b166a96d742649190c903ccf28753619656f67503b56a04470c172"
    /**
     * ${'$'} writes a literal dollar sign inside the Kotlin raw string, trimMargin removes the
     * leading bars, and minify shortens the whitespace before the text is sent. Aliases such as
     * optionalTitle :title change the JSON keys, so the fragment classes must read the alias and
     * not the schema name.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
        |query visitorMessages(${'$'}pageCount: Int!, ${'$'}after: String) {
        |  conversationsVisitorMessages {
        |    __typename
        |    messages(first: ${'$'}pageCount, after: ${'$'}after) {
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
     * Must match the name after the query keyword in QUERY_DOCUMENT, because the request body
     * sends it as the operation name.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "visitorMessages"
    }
  }
}
