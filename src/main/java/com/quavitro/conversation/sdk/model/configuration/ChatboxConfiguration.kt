/*
 * Styling and text options for the chatbox; @JvmOverloads lets Java callers pass only mainColor,
 * leaving the omitted options null.
 */
package com.quavitro.conversation.sdk.model.configuration

import com.quavitro.conversation.sdk.model.conversation.IncomingMessageAvatar

data class ChatboxConfiguration @JvmOverloads constructor(
    var mainColor: Int,
    var toolbarTitle: String? = null,
    var automaticMessage: String? = null,
    var gdprMessage: String? = null,
    var fontPath:String? = null,
    var toolbarBackgroundColor :Int? = null,
    var toolbarMainColor :Int? = null,
    var incomingMessageAvatar: IncomingMessageAvatar? = null
)
