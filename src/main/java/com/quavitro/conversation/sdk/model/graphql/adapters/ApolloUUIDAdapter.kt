/*
 * Converts between GraphQL UUID scalars and UUID values, using the standard hyphenated text form
 * in both directions.
 */
package com.quavitro.conversation.sdk.model.graphql.adapters

import com.apollographql.apollo.api.CustomTypeAdapter
import com.apollographql.apollo.api.CustomTypeValue
import java.text.ParseException
import java.util.UUID

internal class ApolloUUIDAdapter : CustomTypeAdapter<UUID> {
    override fun decode(value: CustomTypeValue<*>): UUID {
        return try {
            // The scalar value must be a String, in the hyphenated form that encode writes.
            UUID.fromString(value.value as String)
        } catch (e: ParseException) {
            throw RuntimeException(e)
        }
    }

    override fun encode(value: UUID): CustomTypeValue<*> {
        return CustomTypeValue.GraphQLString(value.toString())
    }
}
