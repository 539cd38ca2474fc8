/*
 * Uploads a byte array with an HTTP PUT through OkHttp and reports the outcome as a Boolean.
 * Call.await turns OkHttp's enqueue callback into a suspending call, so uploadFile can wait
 * without blocking a thread.
 */
package com.quavitro.conversation.sdk.model.attachments

import com.quavitro.conversation.sdk.utils.logger.Logger
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

suspend fun uploadFile(url: String, mimeType: String, data: ByteArray?): Boolean {
	// Null data is logged and returns false without sending any request.
	if(data == null) {
		Logger.log(Logger.Level.ERROR, "Error when uploading file. No data to send.")
		return false
	}

	val body = data.toRequestBody(
		mimeType.toMediaTypeOrNull()
	)

	val request = Request.Builder()
		.url(url)
		.put(body)
		.build()

	val client = OkHttpClient()

	try {
		// Any response counts as success, whatever its status; only thrown errors return false.
		// Closing the response releases its connection.
		client.newCall(request).await().close()
		return true
	} catch (throwable: Throwable) {
		Logger.log(Logger.Level.ERROR, "Error when uploading file. ${throwable.message}")
		return false
	}
}

suspend fun Call.await(): Response {
	return suspendCancellableCoroutine { continuation ->
		enqueue(object : Callback {
			override fun onFailure(call: Call, e: IOException) {
				continuation.resumeWithException(e)
			}

			override fun onResponse(call: Call, response: Response) {
				continuation.resume(response)
			}
		})
	}
}
