package com.quavitro.conversation.sdk.model.graphql.interceptors

import com.quavitro.conversation.sdk.model.preferences.PreferencesManager
import okhttp3.Interceptor
import okhttp3.Response

/**
 * [Interceptor]s are used to change the behavior of the requests made by okhttp during the request life process.<br></br>
 * This part of code adds to every request made the ```Authorization``` header needed for the jwt token.
 */
internal class AddTokenInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // The token is read again on every request, so a token stored by RefreshTokenInterceptor
        // applies to the next call without rebuilding the client.
        val authToken = PreferencesManager.find(PreferencesManager.Preferences.visitorJwtToken, "")
        // header() overwrites any Authorization header already set.
        val requestBuilder = chain.request().newBuilder().header("Authorization", "Bearer $authToken")
        return chain.proceed(requestBuilder.build())
    }
}
