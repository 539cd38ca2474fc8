/*
 * Converts a GraphQL fragment holding a list of file attachments to Kotlin objects and back
 * through Apollo's reader and marshaller interfaces. Reading starts at the companion invoke, which
 * reads the typename and then calls Attachment.invoke once per list item. Each Attachment reads
 * its own typename and passes the same reader to Fragments, which builds a FileAttachment. Writing
 * walks the same path through the marshaller methods, and each level reads and writes its own
 * RESPONSE_FIELDS entries in the same order.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

data class FileBundleAttachment(
    val __typename: String = "FileBundleAttachment",
    val attachments: List<Attachment>
) : GraphqlFragment {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        // With two items, writeObject runs twice, and each call writes that item's typename and
        // then its FileAttachment fields.
        writer.writeList(RESPONSE_FIELDS[1], attachments) { value, listItemWriter ->
            value?.forEach { item ->
                listItemWriter.writeObject(item.marshaller())
            }
        }
    }

    data class Attachment(
        val __typename: String = "FileAttachment",
        val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            // The fragment's fields go into the same writer as the typename, so they end up in one
            // object rather than a nested one.
            fragments.marshaller().marshal(writer)
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            @Suppress(
                "unused",
                "UNUSED_ANONYMOUS_PARAMETER",
                "LocalVariableName",
                "CAST_NEVER_SUCCEEDS"
            )
            /**
             * Both reads use one reader, so the typename and the FileAttachment fields come from
             * the same response object; a missing typename throws at the non-null assertion.
             */
            operator fun invoke(reader: ResponseReader): Attachment {
                return Attachment(
                    reader.readString(RESPONSE_FIELDS[0])!!,
                    Fragments.invoke(reader)
                )
            }

            fun Mapper(): ResponseFieldMapper<Attachment> = ResponseFieldMapper { responseReader ->
                invoke(responseReader)
            }
        }

        data class Fragments(
            val fileAttachment: FileAttachment
        ) {
            fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
                writer.writeFragment(fileAttachment.marshaller())
            }

            companion object {
                private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null)
                )

                @Suppress(
                    "unused",
                    "UNUSED_ANONYMOUS_PARAMETER",
                    "LocalVariableName",
                    "CAST_NEVER_SUCCEEDS"
                )
                /**
                 * If readFragment returns null, the assertion throws, so every attachment must
                 * carry FileAttachment data.
                 */
                operator fun invoke(reader: ResponseReader): Fragments {
                    return Fragments(
                        reader.readFragment<FileAttachment>(RESPONSE_FIELDS[0]) { reader ->
                            FileAttachment.invoke(reader)
                        }!!
                    )
                }

                fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { responseReader ->
                    invoke(responseReader)
                }
            }
        }
    }

    companion object {
        /**
         * This text spreads FileAttachment, so any query document that uses it must also contain
         * that fragment's definition.
         */
        val FRAGMENT_DEFINITION: String = "fragment FileBundleAttachment on FileBundleAttachment {\n" +
                "  __typename\n" +
                "  attachments {\n" +
                "    __typename\n" +
                "    ...FileAttachment\n" +
                "  }\n" +
                "}"

        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forList("attachments", "attachments", null, false, null)
        )

        @Suppress(
            "unused",
            "UNUSED_ANONYMOUS_PARAMETER",
            "LocalVariableName",
            "CAST_NEVER_SUCCEEDS"
        )
        /**
         * Throws if the typename, the list or any list item is null; with three attachments in the
         * response, the item lambda runs three times and the result keeps their order.
         */
        operator fun invoke(reader: ResponseReader): FileBundleAttachment {
            return FileBundleAttachment(
                reader.readString(RESPONSE_FIELDS[0])!!,
                reader.readList<Attachment>(RESPONSE_FIELDS[1]) { listItemReader ->
                    listItemReader.readObject<Attachment> { reader ->
                        Attachment.invoke(reader)
                    }
                }!!.map { it!! }
            )
        }

        fun Mapper(): ResponseFieldMapper<FileBundleAttachment> = ResponseFieldMapper { responseReader ->
            invoke(responseReader)
        }
    }
}
