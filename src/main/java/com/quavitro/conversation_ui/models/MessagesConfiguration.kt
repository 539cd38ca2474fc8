package com.quavitro.conversation_ui.models

import android.graphics.Typeface

/**
 * [MessagesConfiguration] contains element to configure and then display messages
 *
 * @param mySenderId represents the user (messages that have the same [senderId] will be displayed on the right)
 */
class MessagesConfiguration(val mySenderId: String, val typeface: Typeface? = null, val rightMessageBackgroundColor: Int? = null)
