package com.quavitro.conversation_ui.models

import com.quavitro.conversation_ui.extensions.sameDay
import com.quavitro.conversation_ui.utils.Position
import java.util.Date

/**
 * Message use to build the conversation
 * @property id the message identifier
 * @property sender the sender of the message
 * @property sentDate the date of the message
 * @property messageKind the type of the message
 * @property messageState indicates the message status
 * @property forceToBeAloneOnItsGroup force the group message to only have one message
 */
open class Message(
        open val id : String,
        val sender: Sender,
        val sentDate: Date,
        val messageKind: MessageKind,
        open val messageState: MessageState,
        var forceToBeAloneOnItsGroup : Boolean = false
) {
    // constants
    companion object {
        /**
         * Five minutes in milliseconds: 1000 × 60 × 5 = 300000.
         */
        private const val GROUPING_DELAY = 1000 * 60 * 5
    }

    /**
     * Identify if the dates of this message and the previous one are the same days
     *
     * @receiver Message
     * @param previousMessage previous message
     * @return a [Boolean] indicates if the dates of the two messages are the same days
     */
    fun isSameDays(previousMessage: Message?): Boolean {
        if (previousMessage == null) {
            return false
        }

        return this.sentDate.sameDay(previousMessage.sentDate)
    }

    /**
     * Determines whether the message is the only on its group
     *
     * @receiver Message
     * @param previousMessage previous message
     * @return a [Boolean] indicates if the message is the only on its group
     */
    fun isAloneOnGroup(previousMessage: Message?, nextMessage: Message?): Boolean {
        // The forced flag wins over the neighbours; otherwise a message is alone only when it both
        // starts and ends its group.
        return forceToBeAloneOnItsGroup || (isFirstMessageOfGroup(previousMessage) && isLastMessageOfGroup(nextMessage))
    }

    /**
     * Determines whether the message is the first of its group
     *
     * @receiver Message
     * @param previousMessage previous message
     * @return a [Boolean] indicates if the message is the first of its group
     */
    fun isFirstMessageOfGroup(previousMessage: Message?) : Boolean {
        // A new group starts on no previous message, a different side, a forced-alone previous
        // message, a new day, or a gap over five minutes. A gap of exactly 300000 ms still groups;
        // the difference is signed, so an earlier-dated message after a later one never splits on
        // time.
        return previousMessage == null || !equalsAlignment(previousMessage.sender)
                || previousMessage.forceToBeAloneOnItsGroup
                || !this.isSameDays(previousMessage)
                || sentDate.time - previousMessage.sentDate.time > GROUPING_DELAY
    }

    /**
     * Determines whether the message is the last of its group
     *
     * @receiver Message
     * @param nextMessage the next message
     * @return a [Boolean] indicates if the message is the last of its group
     */
    fun isLastMessageOfGroup(nextMessage: Message?) : Boolean {
        // Mirrors isFirstMessageOfGroup, measuring the gap from this message to the next.
        return nextMessage == null || !equalsAlignment(nextMessage.sender)
                || nextMessage.forceToBeAloneOnItsGroup
                || !this.isSameDays(nextMessage)
                || nextMessage.sentDate.time - sentDate.time > GROUPING_DELAY
    }

    /**
     * Determines whether two messages are on the same alignment
     *
     * @receiver Message
     * @param otherMessageSender the other message sender
     * @return a [Boolean] indicates if the two senders are on the same alignment
     */
    private fun equalsAlignment(otherMessageSender: Sender?): Boolean {
        // A null sender never matches any alignment.
        return otherMessageSender != null && this.sender.alignment == otherMessageSender.alignment
    }

    /**
     * Returns the message's position in its group
     */
    internal fun getVerticalPosition(previousMessage : Message?, nextMessage : Message?): Position {
        // ALONE must be tested first, since an alone message is also both first and last.
        return when {
            this.isAloneOnGroup(previousMessage, nextMessage) -> Position.ALONE
            this.isFirstMessageOfGroup(previousMessage) -> Position.START
            this.isLastMessageOfGroup(nextMessage) -> Position.END
            else -> Position.MIDDLE
        }
    }

    /**
     * Returns whether the message is right-aligned
     */
    fun isRightAlignment(): Boolean = sender.alignment == SenderAlignment.RIGHT

    fun isLeftAlignment(): Boolean = sender.alignment == SenderAlignment.LEFT

    /**
     * messageState is part of equality, so two copies of one id in different states are unequal;
     * hashCode uses only id, which keeps equal messages on the same hash.
     */
    override fun equals(other: Any?): Boolean {
        return other is Message && id == other.id && messageState == other.messageState
    }

    override fun hashCode(): Int = id.hashCode()

}
