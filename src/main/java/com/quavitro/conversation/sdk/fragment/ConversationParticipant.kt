/*
 * Converts a GraphQL ConversationParticipant object between a response reader or writer and Kotlin
 * values. Reading takes the required __typename first, then passes the same reader to Fragments,
 * which tries six type-conditioned fragments in a fixed order. Writing mirrors this by emitting
 * the typename and then each fragment's own marshaller. Each RESPONSE_FIELDS index must stay
 * aligned with the order of the reads that use it.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter

data class ConversationParticipant(
  val __typename: String = "ConversationParticipant",
  val fragments: Fragments
) : GraphqlFragment {
  /**
   * The typename is written before the fragments, matching the order in which invoke reads them.
   */
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
    writer.writeString(RESPONSE_FIELDS[0], __typename)
    fragments.marshaller().marshal(writer)
  }

  data class Fragments(
    val bot: Bot?,
    val expert: Expert?,
    val ibbuManager: IbbuManager?,
    val professional: Professional?,
    val thirdPartyAccount: ThirdPartyAccount?,
    val visitor: Visitor?
  ) {
    /**
     * Writes the fragments in the same order Fragments.invoke reads them; a null property passes a
     * null marshaller.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeFragment(bot?.marshaller())
      writer.writeFragment(expert?.marshaller())
      writer.writeFragment(ibbuManager?.marshaller())
      writer.writeFragment(professional?.marshaller())
      writer.writeFragment(thirdPartyAccount?.marshaller())
      writer.writeFragment(visitor?.marshaller())
    }

    companion object {
      /**
       * Each entry carries a type condition, so readFragment builds that fragment only when the
       * object's __typename matches it and leaves the property null otherwise.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Bot")))),
      ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Expert")))),
      ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("IbbuManager")))),
      ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Professional")))),
      ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("ThirdPartyAccount")))),
      ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Visitor")))))

      /**
       * Index N of RESPONSE_FIELDS must name the type whose constructor is called at that step;
       * reordering only one side would parse fragments into the wrong class.
       */
      operator fun invoke(reader: ResponseReader): Fragments = reader.run {
        val bot = readFragment<Bot>(RESPONSE_FIELDS[0]) { reader ->
          Bot(reader)
        }
        val expert = readFragment<Expert>(RESPONSE_FIELDS[1]) { reader ->
          Expert(reader)
        }
        val ibbuManager = readFragment<IbbuManager>(RESPONSE_FIELDS[2]) { reader ->
          IbbuManager(reader)
        }
        val professional = readFragment<Professional>(RESPONSE_FIELDS[3]) { reader ->
          Professional(reader)
        }
        val thirdPartyAccount = readFragment<ThirdPartyAccount>(RESPONSE_FIELDS[4]) { reader ->
          ThirdPartyAccount(reader)
        }
        val visitor = readFragment<Visitor>(RESPONSE_FIELDS[5]) { reader ->
          Visitor(reader)
        }
        Fragments(bot = bot,expert = expert,ibbuManager = ibbuManager,professional = professional,thirdPartyAccount = thirdPartyAccount,visitor = visitor)
      }

      /**
       * Wraps invoke as a ResponseFieldMapper for callers that expect Apollo's mapper interface.
       */
      fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { responseReader ->
        Fragments.invoke(responseReader)
      }
    }
  }

  companion object {
    /**
     * The text spreads six named fragments, so their definitions have to be sent together with
     * this one for the GraphQL document to be valid.
     */
    val FRAGMENT_DEFINITION: String = """fragment ConversationParticipant on ConversationParticipant {
  |  __typename
  |  ...Bot
  |  ...Expert
  |  ...IbbuManager
  |  ...Professional
  |  ...ThirdPartyAccount
  |  ...Visitor
  |}""".trimMargin()

    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null),
    ResponseField.forString("__typename", "__typename", null, false, null))

    operator fun invoke(reader: ResponseReader): ConversationParticipant = reader.run {
      // __typename is non-nullable, so a null value here makes the !! operator throw a
      // NullPointerException and aborts the parse.
      val __typename = readString(RESPONSE_FIELDS[0])!!
      // Fragments reads from this same reader, so it sees the object the typename came from.
      val fragments = Fragments.invoke(this)
      ConversationParticipant(__typename = __typename,fragments = fragments)
    }

    /**
     * Exposes invoke through Apollo's mapper interface.
     */
    fun Mapper(): ResponseFieldMapper<ConversationParticipant> = ResponseFieldMapper { responseReader ->
      ConversationParticipant.invoke(responseReader)
    }
  }
}
