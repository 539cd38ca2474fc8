/*
 * Converts a GraphQL fragment that selects only __typename on IbbuManager to a Kotlin data class
 * and back through Apollo's reader and marshaller interfaces.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

data class IbbuManager(
    val __typename: String = "IbbuManager"
) : GraphqlFragment {
    /**
     * Writes the one typename field under the same RESPONSE_FIELDS entry that invoke reads, so
     * reading and writing stay matched on index 0.
     */
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
    }

    companion object {
        val FRAGMENT_DEFINITION: String = "fragment IbbuManager on IbbuManager {\n" +
                "  __typename\n" +
                "}"

        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null)
        )

        @Suppress(
            "unused",
            "UNUSED_ANONYMOUS_PARAMETER",
            "LocalVariableName",
            "CAST_NEVER_SUCCEEDS"
        )
        /**
         * The non-null assertion throws when the response has no typename; otherwise the value
         * read replaces the constructor default.
         */
        operator fun invoke(reader: ResponseReader): IbbuManager {
            return IbbuManager(
                reader.readString(RESPONSE_FIELDS[0])!!
            )
        }

        fun Mapper(): ResponseFieldMapper<IbbuManager> = ResponseFieldMapper { responseReader ->
            invoke(responseReader)
        }
    }
}
