/*
 * An empty FileProvider subclass that declares the SDK's own provider type.
 */
package com.quavitro.conversation.sdk.model.provider

import androidx.core.content.FileProvider

internal class QuaviTroConversationFileProvider : FileProvider()
