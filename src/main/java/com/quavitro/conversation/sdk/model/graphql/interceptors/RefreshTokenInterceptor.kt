package com.quavitro.conversation.sdk.model.graphql.interceptors

import com.quavitro.conversation.sdk.QuaviTroSDK
import com.quavitro.conversation.sdk.model.preferences.PreferencesManager
import com.quavitro.conversation.sdk.utils.logger.Logger
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

/**
 * [Interceptor]s are used to change the behavior of the requests made by okhttp during the request life process.<br></br>
 * If a request fails due to an expired token, the [GraphQLApi.refreshVisitorToken]
 * function will be called to retrieve a new token. If the token exists the request will be relaunched with it.
 */
class RefreshTokenInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var response = chain.proceed(chain.request())
        // peekBody copies the body without consuming it, so the untouched response can still be
        // returned to the caller.
        val rawJson = response.peekBody(Long.MAX_VALUE).string()
        // A body that is not JSON, or has no "errors" array, throws JSONException, and the first
        // response is returned unchanged.
        try {
            val jsonObject = JSONObject(rawJson)
            val jsonArray = jsonObject.getJSONArray("errors")
            var shouldRefresh = false
            for (i in 0 until jsonArray.length()) {
                val errorJsonObject = jsonArray.getJSONObject(i)
                // Error code 1000 signals an expired token
                if (errorJsonObject.has("extensions") && errorJsonObject.getJSONObject("extensions").has("code") && errorJsonObject.getJSONObject("extensions").get("code") == 1000) {
                    shouldRefresh = true
                    break
                }
            }
            if (shouldRefresh) {
                // Only one refresh-and-retry happens per call; if it yields nothing, the first
                // response with its error is kept.
                val responseWithNewToken = refreshTokenAndRetry(chain)
                if (responseWithNewToken != null) {
                    response.close()
                    response = responseWithNewToken
                }
            }
        } catch (_: JSONException) {
        }
        return response
    }

    /**
     * Refresh the visitor token and retry with it if it is new.
     */
    private fun refreshTokenAndRetry(chain: Interceptor.Chain): Response? {
        Logger.log(Logger.Level.VERBOSE, "Token expired, refreshing")
        val oldToken = PreferencesManager.find(PreferencesManager.Preferences.visitorJwtToken, "")
        // runBlocking holds the OkHttp thread until the refresh completes, so the retry sees the
        // newly stored token.
        runBlocking {
            QuaviTroSDK.graphQLApi.refreshVisitorToken()?.let { visitorJwtToken ->
                PreferencesManager.put(
                    PreferencesManager.Preferences.visitorJwtToken,
                    visitorJwtToken.rawString
                )
            }
        }
        val newToken = PreferencesManager.find(PreferencesManager.Preferences.visitorJwtToken, "")
        var response: Response? = null
        // A retry is made only when a non-blank token different from the old one was stored; if
        // refreshVisitorToken returns null, the token is unchanged and null is returned.
        if (newToken.isNotBlank() && newToken != oldToken) {
            Logger.log(Logger.Level.VERBOSE, "Retrying with refreshed token")
            val requestBuilder = chain.request().newBuilder().header("Authorization", "Bearer $newToken")
            response = chain.proceed(requestBuilder.build())
        }
        return response
    }
}
