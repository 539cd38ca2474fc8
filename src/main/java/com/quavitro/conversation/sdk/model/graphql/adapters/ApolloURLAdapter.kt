/*
 * Passes URL scalars through as plain strings, without parsing or checking them.
 */
package com.quavitro.conversation.sdk.model.graphql.adapters

import com.apollographql.apollo.api.CustomTypeAdapter
import com.apollographql.apollo.api.CustomTypeValue

internal class ApolloURLAdapter : CustomTypeAdapter<String> {

    override fun decode(value: CustomTypeValue<*>): String {
        // A null scalar value decodes to an empty string, never to null.
        return value.value?.toString() ?: ""
    }

    override fun encode(value: String): CustomTypeValue<*> {
        return CustomTypeValue.GraphQLString(value)
    }
}
