/*
 * Converts the GraphQL CardBundleAttachment fragment between Apollo response data and Kotlin
 * objects, in both directions. Reading goes from the outer invoke, which reads __typename and the
 * cards list, into Card for each list item, and then into Fragments, which reads the nested
 * CardAttachment. Writing follows the same path through the chained marshallers. The indexes into
 * each RESPONSE_FIELDS array must match the positions used by both the read code and the write
 * code.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter

data class CardBundleAttachment(
    val __typename: String = "CardBundleAttachment",
    val cards: List<Card>
) : GraphqlFragment {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        // Each card is written as a separate object through its own marshaller, and a null list
        // produces no items.
        writer.writeList(RESPONSE_FIELDS[1], cards) { value, listItemWriter ->
            value?.forEach { listItemWriter.writeObject(it.marshaller()) }
        }
    }

    companion object {
        /**
         * The text spreads ...CardAttachment, so any GraphQL document that sends this fragment
         * must also include the CardAttachment fragment definition.
         */
        val FRAGMENT_DEFINITION: String =
            "fragment CardBundleAttachment on CardBundleAttachment {\n  __typename\n  cards {\n    __typename\n    ...CardAttachment\n  }\n}"

        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forList("cards", "cards", null, false, null)
        )

        /**
         * The non-null assertions on __typename, on the list and on each item throw if the
         * response leaves them out, in line with the non-nullable field declarations.
         */
        operator fun invoke(reader: ResponseReader): CardBundleAttachment {
            return CardBundleAttachment(
                __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                cards = reader.readList<Card>(RESPONSE_FIELDS[1]) { listItemReader ->
                    listItemReader.readObject<Card> { Card(it) }
                }!!.map { it!! }
            )
        }

        /**
         * Wraps invoke so that Apollo can pass in a reader and get a CardBundleAttachment back.
         */
        fun Mapper(): ResponseFieldMapper<CardBundleAttachment> {
            return ResponseFieldMapper { invoke(it) }
        }
    }

    data class Card(
        val __typename: String = "CardAttachment",
        val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            // The fragment's fields go into the same writer as the card's __typename, so both are
            // written flat into a single object.
            fragments.marshaller().marshal(writer)
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            operator fun invoke(reader: ResponseReader): Card {
                return Card(
                    __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                    fragments = Fragments(reader)
                )
            }

            fun Mapper(): ResponseFieldMapper<Card> {
                return ResponseFieldMapper { invoke(it) }
            }
        }

        data class Fragments(
            val cardAttachment: CardAttachment
        ) {
            fun marshaller(): ResponseFieldMarshaller =
                ResponseFieldMarshaller { writer -> writer.writeFragment(cardAttachment.marshaller()) }

            companion object {
                private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null)
                )

                operator fun invoke(reader: ResponseReader): Fragments {
                    return Fragments(
                        cardAttachment = reader.readFragment<CardAttachment>(RESPONSE_FIELDS[0]) { CardAttachment(it) }!!
                    )
                }

                fun Mapper(): ResponseFieldMapper<Fragments> {
                    return ResponseFieldMapper { invoke(it) }
                }
            }
        }
    }
}
