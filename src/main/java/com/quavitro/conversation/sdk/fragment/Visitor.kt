/*
 * Reads and writes a GraphQL fragment that carries only the __typename field. The companion builds
 * a Visitor from a ResponseReader, and marshaller writes that same single field back, both through
 * RESPONSE_FIELDS.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

data class Visitor(val `__typename`: String = "Visitor") : GraphqlFragment {
    override fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
        }
    }

    companion object {
        val FRAGMENT_DEFINITION: String = "fragment Visitor on Visitor {\n  __typename\n}"

        private val RESPONSE_FIELDS = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null)
        )

        operator fun invoke(reader: ResponseReader): Visitor {
            // The field is declared non-null, so a missing __typename throws here instead of
            // falling back to the default.
            return Visitor(`__typename` = reader.readString(RESPONSE_FIELDS[0])!!)
        }

        fun Mapper(): ResponseFieldMapper<Visitor> {
            // Wraps invoke so Apollo can map responses.
            return ResponseFieldMapper { reader -> invoke(reader) }
        }
    }
}
