/*
 * Shows a single image attachment full screen. start packs the image into the launching intent.
 * onCreate then sets up a plain toolbar and hands the image to an ImageAttachmentFragment as its
 * argument. Transition animations are suppressed both when opening and when closing, and the up
 * button simply finishes the activity.
 */
package com.quavitro.conversation.sdk.view.attachments

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.quavitro.conversation.sdk.QuaviTroSDK
import com.quavitro.conversation.sdk.R
import com.quavitro.conversation.sdk.databinding.QuavitroAttachmentActivityBinding
import com.quavitro.conversation.sdk.utils.extensions.setFont
import com.quavitro.conversation.sdk.utils.extensions.setMainColor
import com.quavitro.conversation_ui.models.MessageAttachment

internal class AttachmentActivity : AppCompatActivity() {
    private lateinit var binding: QuavitroAttachmentActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = QuavitroAttachmentActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        updateToolbar()

        val fragmentBundle = Bundle()
        // With no extras the fragment container stays empty. The image is copied from this
        // activity's key to the fragment's own key, because the two constants differ.
        intent.extras?.let {
            val attachmentFragment = ImageAttachmentFragment()
            fragmentBundle.putParcelable(
                ImageAttachmentFragment.ATTACHMENT_EXTRA,
                it.getParcelable(ATTACHMENT_EXTRA)
            )
            attachmentFragment.arguments = fragmentBundle

            supportFragmentManager
                .beginTransaction()
                .add(R.id.quavitro_attachment_fragment_container, attachmentFragment)
                .commit()
        }
    }

    private fun updateToolbar() {
        // Only the font path comes from the SDK configuration; the title is blanked and the
        // toolbar is tinted white.
        val configuration = QuaviTroSDK.chatboxControllerImpl.configuration
        setSupportActionBar(binding.quavitroAttachmentToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = ""
        binding.quavitroAttachmentToolbar.setFont(configuration.fontPath)
        binding.quavitroAttachmentToolbar.setMainColor(Color.WHITE)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                // Passing 0, 0 removes the exit animation, matching the one suppressed in start.
                overridePendingTransition(0, 0)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    companion object {
        private const val TAG = "AttachmentActivity"

        private const val ATTACHMENT_EXTRA = "$TAG.ATTACHMENT_EXTRA"

        /**
         * The image travels as a Parcelable extra under a private key, so only onCreate above
         * reads it back.
         */
        fun start(activity: Activity, attachment: MessageAttachment.Image) {
            val intent = Intent(activity, AttachmentActivity::class.java)
            intent.putExtra(ATTACHMENT_EXTRA, attachment)
            activity.startActivity(intent)
            activity.overridePendingTransition(0, 0)
        }
    }
}
