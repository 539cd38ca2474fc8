package com.quavitro.conversation_ui.adapters

import androidx.recyclerview.widget.DiffUtil
import com.quavitro.conversation_ui.models.Message

/**
 * Rows are the same message when their ids match; their contents are unchanged when the messages
 * are equal, that is when the state is also the same.
 */
internal class MessageDiffCallback(
    private val oldList: List<Message>,
    private val newList: List<Message>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition].id == newList[newItemPosition].id

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition] == newList[newItemPosition]
}
