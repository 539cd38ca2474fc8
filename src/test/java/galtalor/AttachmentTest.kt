/*
 * Runs attachments end to end. Each test activates the plug-in through Host with a rule registered
 * on the local servers and opens ChatboxActivity. Documents are picked through Robolectric's
 * activity-result shadows, and the test waits on the SDK's conversation controller until the
 * message is RECEIVED. Several tests then also check the server's stored state. Picked files are
 * served by the app's FileProvider, whose static root cache the @After step clears alongside
 * logging out. The tests cover sending, rejected files, resending failed messages by a tap, and
 * opening received images and PDFs, the last through a DownloadManager shadow.
 */
package galtalor

import android.app.Activity
import android.app.DownloadManager
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_MOVE
import android.view.MotionEvent.ACTION_UP
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.FileProvider
import com.quavitro.conversation.sdk.QuaviTroSDK
import com.quavitro.conversation.sdk.R
import com.quavitro.conversation.sdk.model.conversation.LocalVisitorMessage
import com.quavitro.conversation.sdk.model.conversation.attachments
import com.quavitro.conversation.sdk.model.preferences.PreferencesManager
import com.quavitro.conversation.sdk.model.preferences.PreferencesManager.Preferences
import com.quavitro.conversation.sdk.view.attachments.AttachmentActivity
import com.quavitro.conversation.sdk.view.conversation.TouchImageView
import com.quavitro.conversation.sdk.view.conversation.ChatboxActivity
import com.quavitro.conversation_ui.models.MessageAttachment
import com.quavitro.conversation_ui.models.MessageState
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDownloadManager

/** Attachments from the chat screen the plug-in opens in the Cordova host, against the local servers. */
@RunWith(RobolectricTestRunner::class)
class AttachmentTest {
    /**
     * JUnit creates a new test instance per test method, so each test drives its own Host.
     */
    private val host = Host()

    /**
     * Registers the rule, then activates with the user id suffixed by the rule id's first 8
     * characters. It waits for the page's activation result and for the last loaded URL to end
     * with Updated(true). beforeOpening runs only after activation and before the chat opens, so
     * server data that needs the visitor's identity can be seeded. The method returns once the
     * image button is visible.
     */
    private fun openChat(userId: String, beforeOpening: () -> Unit = {}): ChatboxActivity {
        Servers.control("rule", """{"projectId": 600, "ruleId": "$RULE_ID"}""")
        host.exec("activate", """["$userId-${RULE_ID.take(8)}", 600, "$RULE_ID", {"toolbarTitle": "Files", "welcome": "Bonjour"}]""")
        assertTrue(host.waitFor { "IAdivize activate ok" in host.pageResults })
        assertTrue(host.waitFor(15) { host.lastLoadedUrl!!.endsWith("Updated(true)") })
        beforeOpening()
        // openChat() may give null; !! turns that into a test failure.
        val chat = host.openChat()!!.get()
        assertTrue(host.waitFor { chat.findViewById<View>(R.id.quavitro_image_button).visibility == View.VISIBLE })
        return chat
    }

    /** What a document picker hands back: a content:// URI, here served by the app's FileProvider. */
    private fun document(name: String, bytes: ByteArray): Uri =
        FileProvider.getUriForFile(host.activity, "${host.activity.packageName}.com.quavitro.conversation.sdk",
            File(host.activity.filesDir, name).apply { writeBytes(bytes) })

    /** Taps a compose button, checks the picker it starts, and picks [uri] there. */
    private fun pick(chat: ChatboxActivity, button: Int, mimeTypes: List<String>, uri: Uri) {
        chat.findViewById<View>(button).performClick()
        // nextStartedActivityForResult consumes the recorded start, so each call to pick handles
        // exactly one picker launch.
        val picker = shadowOf(chat).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.action)
        assertEquals(mimeTypes, picker.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)!!.toList())
        // Hands the picker intent back with RESULT_OK and the URI as data, as a document picker
        // does.
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, Intent().setData(uri))
    }

    /**
     * The newest message carrying an image or file attachment with that name, or null if there is
     * none.
     */
    private fun attachment(name: String) = QuaviTroSDK.conversationControllerImpl.messages.lastOrNull {
        it.attachments().any { a -> (a as? MessageAttachment.Image)?.fileName == name || (a as? MessageAttachment.File)?.fileName == name } }

    /** Waits for the server's echo of the attachment [name] and gives its URL. */
    private fun received(name: String): String {
        // The larger wait allows for the upload and the server echo that marks the message
        // RECEIVED.
        assertTrue(host.waitFor(40) { attachment(name)?.messageState == MessageState.RECEIVED })
        // Takes the first attachment and casts anything that is not an image to File, so a message
        // of another kind fails the test.
        return attachment(name)!!.attachments().first().let { (it as? MessageAttachment.Image)?.url ?: (it as MessageAttachment.File).url }
    }

    /** The message list's last item with a view [id] (showing [text] if given). */
    private fun item(chat: ChatboxActivity, id: Int, text: String? = null): View? {
        val list = chat.findViewById<RecyclerView>(R.id.quavitro_conversation_recycler_view)
        // Forces a full measure and layout, as in the list test, so every row is attached before
        // it is searched.
        list.measure(0, 0); list.layout(0, 0, 1080, 100000)
        // When several rows match, the newest one wins; with text given, the view under id must be
        // a TextView or the cast fails.
        return (0 until list.childCount).map { list.getChildAt(it) }.lastOrNull {
            it.findViewById<View>(id) != null && (text == null || (it.findViewById<View>(id) as TextView).text.toString() == text) }
    }

    /** Puts [bytes] in the stand-in's upload store, as the operator's side does, and gives their URL. */
    private fun uploaded(bytes: ByteArray, type: String) = "http://127.0.0.1:8085/upload/${UUID.randomUUID()}/file".also {
        (URL(it).openConnection() as HttpURLConnection).run {
            // The upload is a PUT with the body and its content type, and the test fails unless
            // the server answers 200.
            requestMethod = "PUT"; doOutput = true; setRequestProperty("Content-Type", type)
            outputStream.use { out -> out.write(bytes) }
            assertEquals(200, responseCode)
        }
    }

    /**
     * A single-pointer event at x = 100 with both its down time and its event time set to time.
     */
    private fun touch(view: View, action: Int, time: Long, y: Float) =
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 100f, y, 0))

    /**
     * Two taps 150 ms apart, each held for 50 ms: down at time, up at +50, down at +150, up at
     * +200.
     */
    private fun doubleTap(view: View, time: Long) = listOf(0L to ACTION_DOWN, 50L to ACTION_UP, 150L to ACTION_DOWN, 200L to ACTION_UP)
        .forEach { (at, action) -> touch(view, action, time + at, 100f) }

    @After
    fun logOut() {
        host.logOut()
        // FileProvider caches its roots statically, and each test has its own data directory.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    @Test
    fun sendsAnImageAndAPdf() {
        val chat = openChat("files-send")
        // The image is 3000×10 pixels; the server copy is expected to be 1500 wide, half the
        // source width.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(3000, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        pick(chat, R.id.quavitro_image_button, listOf("image/*"), document("wide.png", png.toByteArray()))
        // Right after the pick, before any upload completes, the message already exists in SENDING
        // state.
        assertEquals(MessageState.SENDING, attachment("wide.png")!!.messageState)
        val imageUrl = received("wide.png")
        val image = URL(imageUrl).readBytes()
        assertEquals(1500, BitmapFactory.decodeByteArray(image, 0, image.size).width)
        // The file button's picker offers exactly FILE_TYPES, in that order.
        pick(chat, R.id.quavitro_file_button, FILE_TYPES, document("notes.pdf", PDF))
        val pdfUrl = received("notes.pdf")
        assertArrayEquals(PDF, URL(pdfUrl).readBytes())
        // The stored JSON escapes slashes as \/, so these are unescaped before the URLs are looked
        // up.
        val history = Servers.state().getJSONObject("conversations").toString().replace("\\/", "/")
        assertTrue(imageUrl in history && pdfUrl in history && "FileAttachment" in history && "ImageAttachment" in history)
    }

    @Test
    fun anotherTypeOrAnOversizedFileIsNotSent() {
        val chat = openChat("files-rules")
        // The message count is taken before either pick, so the final check shows that neither
        // file added a message.
        val count = QuaviTroSDK.conversationControllerImpl.messages.size
        // A .txt file is outside FILE_TYPES.
        pick(chat, R.id.quavitro_file_button, FILE_TYPES, document("notes.txt", "plain text".toByteArray()))
        // 10 × 1024 × 1024 + 1 = 10,485,761 bytes, one byte over 10 MiB, which brings up the file
        // size dialog checked next.
        pick(chat, R.id.quavitro_file_button, FILE_TYPES, document("big.pdf", ByteArray(10 * 1024 * 1024 + 1)))
        val dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(chat.getString(R.string.quavitro_upload_filesize_popup_title), dialog.title)
        assertEquals(chat.getString(R.string.quavitro_upload_filesize_popup_message), dialog.message)
        assertEquals(count, QuaviTroSDK.conversationControllerImpl.messages.size)
    }

    @Test
    fun aFailedUploadOrTextIsSentAgainByATap() {
        val chat = openChat("files-retry")
        // The server fails the next single getUploadUrls call, so only the first upload attempt
        // fails.
        Servers.control("fail", """{"operation": "getUploadUrls", "count": 1}""")
        pick(chat, R.id.quavitro_file_button, FILE_TYPES, document("retry.pdf", PDF))
        // Waits until the row for retry.pdf shows the failed status string.
        assertTrue(host.waitFor { item(chat, R.id.quavitro_message_file, "retry.pdf")?.findViewById<TextView>(R.id.quavitro_message_state)?.text?.toString() == chat.getString(R.string.quavitro_conversation_status_failed) })
        val failed = item(chat, R.id.quavitro_message_file, "retry.pdf")!!
        // compoundDrawables[2] is the right-hand drawable, so the failed state also shows an icon
        // beside its text.
        assertNotNull(failed.findViewById<TextView>(R.id.quavitro_message_state).compoundDrawables[2])
        // Tapping the failed file row sends it again; the injected failure is used up, so this
        // attempt reaches the server.
        failed.findViewById<View>(R.id.quavitro_message_file).performClick()
        assertArrayEquals(PDF, URL(received("retry.pdf")).readBytes())
        // No path marks a text as failed yet; one put there is sent again the same way.
        val text = LocalVisitorMessage.Text("said offline", MessageState.FAILURE)
        // Adds the failed text to the conversation and tells every chatbox callback that it was
        // not sent, so the list shows it as a failed row.
        QuaviTroSDK.conversationControllerImpl.apply { conversation.add(text); chatboxFragmentCallbacks.forEach { it.messageNotSent(text) } }
        assertTrue(host.waitFor { item(chat, R.id.quavitro_message_text, "said offline") != null })
        item(chat, R.id.quavitro_message_text, "said offline")!!.findViewById<View>(R.id.quavitro_message_text).performClick()
        // Matched by the message's id, so the same message, not a copy, must reach RECEIVED after
        // the tap.
        assertTrue(host.waitFor(30) { QuaviTroSDK.conversationControllerImpl.messages.any { it.id == text.id && it.messageState == MessageState.RECEIVED } })
        assertTrue("said offline" in Servers.state().getJSONObject("conversations").toString())
    }

    @Test
    @Config(shadows = [DownloadsWithMediaType::class])
    fun tappedAttachmentsOpen() {
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Both files are put on the server before the chat opens, so the seeded messages point to
        // content that already exists.
        val imageUrl = uploaded(png.toByteArray(), "image/png")
        val pdfUrl = uploaded(PDF, "application/pdf")
        val chat = openChat("files-open") {
            // Seeds this visitor's conversation with two operator messages, one image and one PDF.
            // The vuid is read from preferences, which activation has filled by the time
            // beforeOpening runs.
            Servers.control("conversation", """{"vuid": "${PreferencesManager.find(Preferences.visitorVuid, "")}", "messages": [
                {"author": "Expert", "attachments": [{"__typename": "ImageAttachment", "fileName": "photo.png", "mimeType": "image/png", "url": "$imageUrl"}]},
                {"author": "Expert", "attachments": [{"__typename": "FileAttachment", "fileName": "notes.pdf", "mimeType": "application/pdf", "url": "$pdfUrl"}]}]}""")
        }
        // An image opens in AttachmentActivity once it has loaded: a double tap zooms, a flick closes it.
        assertTrue(host.waitFor { item(chat, R.id.quavitro_message_image)?.findViewById<View>(R.id.quavitro_message_image)?.hasOnClickListeners() == true })
        item(chat, R.id.quavitro_message_image)!!.findViewById<View>(R.id.quavitro_message_image).performClick()
        // Robolectric records started activities without launching them, so the viewer is built
        // from the recorded intent.
        val viewer = Robolectric.buildActivity(AttachmentActivity::class.java, shadowOf(chat).nextStartedActivity).setup().get()
        val image = viewer.findViewById<TouchImageView>(R.id.quavitro_attachment_image)
        assertTrue(host.waitFor { image.drawable != null })
        val time = SystemClock.uptimeMillis()
        // The first double tap zooms to 2.5 and a second one 1000 ms later, a separate gesture,
        // resets to 1.
        doubleTap(image, time)
        assertEquals(2.5f, image.scaleX)
        doubleTap(image, time + 1000)
        assertEquals(1f, image.scaleX)
        // A drag from y = 100 to 700 in 30 ms (down, two moves, up) is a fast downward flick,
        // which must finish the viewer.
        listOf(0L to 100f, 10L to 300f, 20L to 500f, 30L to 700f).forEachIndexed { i, (at, y) ->
            touch(image, if (i == 0) ACTION_DOWN else if (i == 3) ACTION_UP else ACTION_MOVE, time + 2000 + at, y) }
        assertTrue(host.waitFor { viewer.isFinishing })
        // A file is downloaded, then opened through the app's FileProvider.
        item(chat, R.id.quavitro_message_file, "notes.pdf")!!.findViewById<View>(R.id.quavitro_message_file).performClick()
        val downloads = chat.getSystemService(DownloadManager::class.java)
        // Column 0 is COLUMN_ID in the shadow's cursor, and the first row is the only download
        // started in this test.
        val id = downloads.query(DownloadManager.Query()).use { it.moveToFirst(); it.getLong(0) }
        val request = shadowOf(shadowOf(downloads).getRequest(id))
        assertEquals(pdfUrl, request.uri.toString())
        // Completes the download by hand: the real bytes are written to the requested destination
        // and the status is set to success.
        File(request.destination.path!!).writeBytes(URL(pdfUrl).readBytes())
        request.status = DownloadManager.STATUS_SUCCESSFUL
        // Delivered as Android does, to the activity that registered for it (Robolectric passes its base context).
        shadowOf(chat.application).registeredReceivers.first { it.intentFilter.hasAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE) }
            .broadcastReceiver.onReceive(chat, Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        // peek leaves the intent in place until the wait succeeds; the next line then consumes it.
        assertTrue(host.waitFor { shadowOf(chat).peekNextStartedActivity()?.action == Intent.ACTION_VIEW })
        val open = shadowOf(chat).nextStartedActivity
        assertEquals("application/pdf", open.type)
        // The opened URI comes from the same FileProvider authority that document() uses.
        assertEquals("${chat.packageName}.com.quavitro.conversation.sdk", open.data!!.authority)
        assertArrayEquals(PDF, chat.contentResolver.openInputStream(open.data!!)!!.readBytes())
    }

    /** Robolectric's DownloadManager, its query answering the media type column it lacks. */
    @Implements(DownloadManager::class)
    class DownloadsWithMediaType : ShadowDownloadManager() {
        /**
         * Rebuilds the shadow's results as a MatrixCursor with four columns. Each row gives the
         * request's id, status, destination as the local URI and MIME type, which the base cursor
         * does not report.
         */
        @Implementation
        override fun query(query: DownloadManager.Query): Cursor = MatrixCursor(arrayOf(DownloadManager.COLUMN_ID,
            DownloadManager.COLUMN_STATUS, DownloadManager.COLUMN_LOCAL_URI, DownloadManager.COLUMN_MEDIA_TYPE)).apply {
            super.query(query).use { while (it.moveToNext()) {
                val request = shadowOf(getRequest(it.getLong(it.getColumnIndex(DownloadManager.COLUMN_ID))))
                addRow(arrayOf(request.id, request.status, request.destination.toString(), request.mimeType)) } }
        }
    }

    companion object {
        /**
         * A minimal PDF, compared byte for byte after each round trip through the server.
         */
        private val PDF = "%PDF-1.4\n1 0 obj<<>>endobj\ntrailer<<>>\n%%EOF\n".toByteArray()
        /**
         * pick compares the picker's MIME list to this list as an ordered list, so the order
         * matters.
         */
        private val FILE_TYPES = listOf("application/pdf", "image/*")
        /**
         * Companion values are created once per class, so every test in a run shares this rule id.
         */
        private val RULE_ID = UUID.randomUUID().toString()
    }
}
