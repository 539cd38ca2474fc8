package com.quavitro.conversation.sdk.model.graphql.interceptors

import okhttp3.Interceptor
import okhttp3.Response

/**
 * [Interceptor]s are used to change the behavior of the requests made by okhttp during the request life process.<br></br>
 * This part of code adds to every request all the preview's headers that allows the client to use previews queries and mutations.
 */
internal class AddPreviewInterceptor : Interceptor {

    private val previewsDefaultAcceptableValues = listOf(
        "application/vnd.quavitro.mobile-sdk-preview+json",
        "application/vnd.quavitro.visitor-authenticate-preview+json",
        "application/vnd.quavitro.search-closed-conversations-preview+json",
        "application/vnd.quavitro.get-conversation-preview+json",
        "application/vnd.quavitro.visitor-profile-preview+json",
        "application/vnd.quavitro.unified-sdk-preview+json"
    )

    override fun intercept(chain: Interceptor.Chain): Response {
        // joinToString uses its default ", " separator, so every preview media type is sent in one
        // comma-separated Accept value.
        val headerValue = previewsDefaultAcceptableValues.joinToString()
        var requestBuilder = chain.request().newBuilder()
        // header() replaces any Accept header already on the request instead of adding a second
        // one.
        requestBuilder = requestBuilder.header("Accept", headerValue)
        return chain.proceed(requestBuilder.build())
    }
}
