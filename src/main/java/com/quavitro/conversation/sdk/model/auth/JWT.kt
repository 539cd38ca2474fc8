/*
 * Parses a JWT string into its header, payload claims and signature at construction time. The init
 * block splits on dots, Base64url-decodes each segment to UTF-8 text, and maps the header and
 * payload JSON through Gson into the nested data classes.
 */
package com.quavitro.conversation.sdk.model.auth

import android.util.Base64
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.quavitro.conversation.sdk.model.xmpp.connection.exceptions.InvalidJwtException
import java.nio.charset.Charset

class JWT(val rawString: String) {

    val header: JWTHeader
    val payload: JWTPayload
    val signature: String

    init {
        val splitRawString = rawString.split(".")
        // Fewer than three dot-separated segments, e.g. "a.b", throws InvalidJwtException;
        // segments after the third are ignored.
        if (splitRawString.size < 3) {
            throw InvalidJwtException()
        }
        Gson().let {
            header = it.fromJson(decode(splitRawString[0]), JWTHeader::class.java)
            payload = it.fromJson(decode(splitRawString[1]), JWTPayload::class.java)
        }
        signature = decode(splitRawString[2])
    }

    private fun decode(encodedString: String): String {
        val decodedBytes = Base64.decode(encodedString, Base64.URL_SAFE)
        return String(decodedBytes, Charset.forName("UTF-8"))
    }

    data class JWTHeader(
        @SerializedName("alg")
        val algorithm : String? = null
    )

    /**
     * Claims absent from the payload keep their defaults: null for strings, 0 for the numeric
     * claims.
     */
    data class JWTPayload(
        @SerializedName("https://quavitro.com/vuid")
        val vuid: String? = null,
        @SerializedName("https://quavitro.com/visitorProfileId")
        val profileId: String? = null,
        @SerializedName("https://quavitro.com/jid")
        val jid: String? = null,
        @SerializedName("iss")
        val iss: String? = null,
        @SerializedName("exp")
        val exp: Int = 0,
        @SerializedName("iat")
        val iat: Int = 0,
        @SerializedName("https://quavitro.com/websiteId")
        val websiteId: Int = 0
    )

}
