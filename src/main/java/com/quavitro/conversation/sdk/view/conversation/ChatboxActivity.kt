package com.quavitro.conversation.sdk.view.conversation

import android.os.Bundle
import com.quavitro.conversation.sdk.QuaviTroSDK
import com.quavitro.conversation.sdk.R
import com.quavitro.conversation.sdk.databinding.QuavitroChatboxActivityBinding
import com.quavitro.conversation.sdk.utils.extensions.setConfiguration

/**
 * The chat screen: a toolbar styled from the chatbox configuration above a ChatboxFragment.
 */
internal class ChatboxActivity : ChatboxAttachmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = QuavitroChatboxActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val configuration = QuaviTroSDK.chatboxControllerImpl.configuration
        setSupportActionBar(binding.conversationToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        configuration.toolbarTitle?.let { title = it }
        // Styled last, once the title and the up button exist as toolbar children.
        binding.conversationToolbar.setConfiguration(configuration)

        // After a recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.quavitro_conversation_fragment_container, ChatboxFragment())
                .commit()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
