package com.quavitro.conversation.sdk.model.graphql.interceptors

import com.quavitro.conversation.sdk.BuildConfig
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the SDK version to every request, so the backend knows which client sent it.
 */
internal class AddVersionInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // header() replaces any version header already on the request.
        val request = chain.request().newBuilder()
            .header("X-Quavitro-Sdk-Version", BuildConfig.VERSION_NAME)
            .build()
        return chain.proceed(request)
    }
}
