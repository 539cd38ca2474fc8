/*
 * Callbacks that the view holders use to report taps on messages, avatars, links, actions, quick
 * replies and the load-past-conversation button to the hosting code.
 */
package com.quavitro.conversation_ui.viewholders

import android.net.Uri
import android.view.View

import com.quavitro.conversation_ui.models.Message
import com.quavitro.conversation_ui.models.MessageAttachment

interface MessageListeners {
  fun onMessageClicked(view: View, message: Message)
  fun onMessageLongClicked(view: View, message: Message)
  fun onMessageAvatarClicked(view: View, message: Message)
  fun onMessagePreviewLinkClicked(view: View, url: String)
  fun onMessageActionClicked(view: View, action: MessageAttachment.Action)
  fun onMessageQuickReplyChoiceClicked(choice: String)
  fun onMessageLinkClicked(uri: Uri)
  fun onLoadPastConversationClicked()
}
