/*
 * Keeps one conversation's messages in a single list ordered by sentDate: reset, add and addAll
 * re-sort after each change, while update swaps a message in place by matching id.
 */
package com.quavitro.conversation.sdk.model.conversation

import com.quavitro.conversation_ui.models.Message

internal class Conversation {
    private val mutableMessages: MutableList<Message> = mutableListOf()
    /**
     * Returns the backing list itself, so edits made through it skip the sorting done here.
     */
    val messages: MutableList<Message>
        get() = mutableMessages

    private fun sortMessages() {
        if (mutableMessages.size > 1) {
            // sortBy is stable, so messages with equal sentDate keep their insertion order.
            mutableMessages.sortBy { it.sentDate }
        }
    }

    fun clear() {
        mutableMessages.clear()
    }

    fun reset(messages: List<Message>) {
        clear()
        mutableMessages.addAll(messages)

        sortMessages()
    }

    fun add(message: Message) {
        mutableMessages.add(message)

        sortMessages()
    }

    fun addAll(messages: List<Message>, position: Int = 0) {
        // The sort that follows reorders by date anyway, so position only decides order among
        // equal dates.
        mutableMessages.addAll(position, messages)

        sortMessages()
    }

    internal fun update(newMessage: Message): Message {
        val indexOfMessageToModify = mutableMessages.indexOfFirst { it.id == newMessage.id }

        if (indexOfMessageToModify != -1) {
            mutableMessages.removeAt(indexOfMessageToModify)
            mutableMessages.add(indexOfMessageToModify, newMessage)
        } else {
            // An unknown id is appended at the end with no sort.
            mutableMessages.add(newMessage)
        }

        return newMessage
    }
}
