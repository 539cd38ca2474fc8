/*
 * Converts one page of conversation messages between a GraphQL response and typed Kotlin objects,
 * in both directions. Reading starts at a companion invoke or Mapper, which pulls fields from a
 * ResponseReader and builds Edge, Node, Fragments and PageInfo the same way one level down.
 * Writing goes the other way, through each marshaller into a ResponseWriter. Each class has its
 * own private RESPONSE_FIELDS array, and the index that reading and writing use must point to the
 * matching field. FRAGMENT_DEFINITION holds the query text that these classes follow.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter

/**
 * A null edges means the list itself was absent. Entries inside it may also be null, while
 * pageInfo is always present.
 */
data class VisitorMessages(
    val __typename: String = "ConversationMessageConnection",
    val edges: List<Edge?>?,
    val pageInfo: PageInfo
) : GraphqlFragment {
    override fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            // When edges is null the lambda gets null and writes no items. A null entry is passed
            // on as a null object through edge?.marshaller().
            writer.writeList(RESPONSE_FIELDS[1], edges) { value, listItemWriter ->
                value?.forEach { edge -> listItemWriter.writeObject(edge?.marshaller()) }
            }
            writer.writeObject(RESPONSE_FIELDS[2], pageInfo.marshaller())
        }
    }

    companion object {
        /**
         * The ParticipantConversationMessage spread in this text is the part that Node.Fragments
         * reads and writes.
         */
        val FRAGMENT_DEFINITION: String =
            "fragment VisitorMessages on ConversationMessageConnection {\n" +
                    "  __typename\n" +
                    "  edges {\n" +
                    "    __typename\n" +
                    "    node {\n" +
                    "      __typename\n" +
                    "      ... ParticipantConversationMessage\n" +
                    "    }\n" +
                    "  }\n" +
                    "  pageInfo {\n" +
                    "    __typename\n" +
                    "    hasNextPage\n" +
                    "    endCursor\n" +
                    "  }\n" +
                    "}"
        /**
         * The fourth argument marks a field as optional. Only edges is optional here, and that
         * matches the nullable property type.
         */
        private val RESPONSE_FIELDS = arrayOf<ResponseField>(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forList("edges", "edges", null, true, null),
            ResponseField.forObject("pageInfo", "pageInfo", null, false, null)
        )

        /**
         * The !! on __typename and pageInfo throws a NullPointerException when the response lacks
         * them. A missing edges list simply gives null.
         */
        operator fun invoke(reader: ResponseReader): VisitorMessages =
            VisitorMessages(
                reader.readString(RESPONSE_FIELDS[0])!!,
                reader.readList(RESPONSE_FIELDS[1]) { it.readObject { Edge(it) } },
                reader.readObject(RESPONSE_FIELDS[2]) { PageInfo(it) }!!
            )

        /**
         * Wraps invoke so the fragment can be handed to code that expects a ResponseFieldMapper.
         */
        fun Mapper(): ResponseFieldMapper<VisitorMessages> =
            ResponseFieldMapper.invoke { responseReader ->
                VisitorMessages(
                    responseReader
                )
            }
    }

    /**
     * One list entry. It holds the message node under a required node field.
     */
    data class Edge(
        val __typename: String = "ConversationMessageEdge",
        val node: Node
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                writer.writeObject(RESPONSE_FIELDS[1], node.marshaller())
            }
        }

        companion object {
            private val RESPONSE_FIELDS = arrayOf<ResponseField>(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forObject("node", "node", null, false, null)
            )

            /**
             * A missing node throws at the !!, so an Edge always has a Node.
             */
            operator fun invoke(reader: ResponseReader): Edge =
                Edge(
                    reader.readString(RESPONSE_FIELDS[0])!!,
                    reader.readObject(RESPONSE_FIELDS[1]) { Node(it) }!!
                )

            fun Mapper(): ResponseFieldMapper<Edge> =
                ResponseFieldMapper.invoke { responseReader ->
                    Edge(
                        responseReader
                    )
                }
        }
    }

    /**
     * Paging state that comes back beside the edges.
     */
    data class PageInfo(
        val __typename: String = "PageInfo",
        val hasNextPage: Boolean,
        val endCursor: String?
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                // hasNextPage is required and is always written as a Boolean.
                writer.writeBoolean(RESPONSE_FIELDS[1], hasNextPage)
                // endCursor is the only optional field in PageInfo. A null value is written as
                // null.
                writer.writeString(RESPONSE_FIELDS[2], endCursor)
            }
        }

        companion object {
            /**
             * The order here is typename, hasNextPage, endCursor. invoke and marshaller use the
             * indexes 0 to 2 in that same order.
             */
            private val RESPONSE_FIELDS = arrayOf<ResponseField>(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forBoolean("hasNextPage", "hasNextPage", null, false, null),
                ResponseField.forString("endCursor", "endCursor", null, true, null)
            )

            /**
             * readBoolean returns a nullable value, so the !! throws when hasNextPage is absent.
             */
            operator fun invoke(reader: ResponseReader): PageInfo =
                PageInfo(
                    reader.readString(RESPONSE_FIELDS[0])!!,
                    reader.readBoolean(RESPONSE_FIELDS[1])!!,
                    reader.readString(RESPONSE_FIELDS[2])
                )

            fun Mapper(): ResponseFieldMapper<PageInfo> =
                ResponseFieldMapper.invoke { responseReader ->
                    PageInfo(
                        responseReader
                    )
                }
        }
    }

    data class Node(
        val __typename: String = "ConversationMessage",
        val fragments: Fragments
    ) {
        /**
         * The node's fields live at the same level as its __typename. There is no nested object
         * for them.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                // The fragment writes into this same writer, so its fields sit beside __typename
                // and not under a new key.
                fragments.marshaller().marshal(writer)
            }
        }

        /**
         * Holds the fragment data that was read from the node's own fields. It is null when the
         * type condition did not match.
         */
        data class Fragments(
            val participantConversationMessage: ParticipantConversationMessage?
        ) {
            fun marshaller(): ResponseFieldMarshaller {
                return ResponseFieldMarshaller { writer ->
                    writer.writeFragment(participantConversationMessage?.marshaller())
                }
            }

            companion object {
                /**
                 * The type condition means the reader applies the fragment only when the object's
                 * __typename is ParticipantConversationMessage. For any other type, readFragment
                 * gives null.
                 */
                private val RESPONSE_FIELDS = arrayOf<ResponseField>(
                    ResponseField.forFragment(
                        "__typename", "__typename", listOf<ResponseField.Condition>(
                            ResponseField.Condition.typeCondition(
                                arrayOf<String>("ParticipantConversationMessage")
                            )
                        )
                    )
                )

                /**
                 * The lambda builds the fragment from the same reader that is positioned on the
                 * node.
                 */
                operator fun invoke(reader: ResponseReader): Fragments {
                    return Fragments(
                        reader.readFragment<ParticipantConversationMessage>(RESPONSE_FIELDS[0]) {
                            ParticipantConversationMessage(
                                it
                            )
                        }
                    )
                }

                fun Mapper(): ResponseFieldMapper<Fragments> =
                    ResponseFieldMapper.invoke { responseReader ->
                        Fragments(
                            responseReader
                        )
                    }
            }
        }

        companion object {
            private val RESPONSE_FIELDS = arrayOf<ResponseField>(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            /**
             * The same reader is passed on to Fragments. The fragment therefore reads its fields
             * from this node object after __typename.
             */
            operator fun invoke(reader: ResponseReader): Node =
                Node(
                    reader.readString(RESPONSE_FIELDS[0])!!,
                    Fragments(
                        reader
                    )
                )

            /**
             * Lets a Node be parsed directly wherever a ResponseFieldMapper is required.
             */
            fun Mapper(): ResponseFieldMapper<Node> =
                ResponseFieldMapper.invoke { responseReader ->
                    Node(
                        responseReader
                    )
                }
        }
    }
}
