/*
 * Converts between GraphQL date strings and Date values in UTC. Decoding tries the pattern with
 * milliseconds first, then the one with whole seconds, and falls back to the current time, so
 * decode never fails on a string it cannot parse. Encoding always writes the millisecond form, so
 * output of encode decodes on the first try.
 */
package com.quavitro.conversation.sdk.model.graphql.adapters

import com.apollographql.apollo.api.CustomTypeAdapter
import com.apollographql.apollo.api.CustomTypeValue
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

internal class ApolloDateAdapter : CustomTypeAdapter<Date> {

    companion object {
        private const val ISO_8601_WITHOUT_MS = "yyyy-MM-dd'T'HH:mm:ss'Z'"
        private const val ISO_8601_WITH_MS = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
    }

    private val dateFormatWithMs = SimpleDateFormat(ISO_8601_WITH_MS, Locale.ROOT)
    private val dateFormatWithoutMs = SimpleDateFormat(ISO_8601_WITHOUT_MS, Locale.ROOT)

    /**
     * Both patterns match Z only as literal text, so this zone setting is what makes the parsed
     * and formatted times UTC.
     */
    init {
        dateFormatWithMs.timeZone = TimeZone.getTimeZone("UTC")
        dateFormatWithoutMs.timeZone = TimeZone.getTimeZone("UTC")
    }

    override fun decode(value: CustomTypeValue<*>): Date {
        return try {
            dateFormatWithMs.parse(value.value as String) ?: Date()
        } catch (e: ParseException) {
            try {
                dateFormatWithoutMs.parse(value.value as String)
            } catch (f: ParseException) {
                // Text that matches neither pattern becomes the current time instead of an error.
                Date()
            }
        }
    }

    override fun encode(value: Date): CustomTypeValue<*> {
        return CustomTypeValue.GraphQLString(dateFormatWithMs.format(value))
    }
}
