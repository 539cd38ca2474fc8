/*
 * Pairs one page of messages with the paging state that follows it.
 */
package com.quavitro.conversation_ui.models

class PaginatedConversation(
    val messages: List<Message>,
    val paginationInfo: PaginationInfo
)
