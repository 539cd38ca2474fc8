/*
 * Paging state: a flag for whether more pages exist, plus a nullable cursor string.
 */
package com.quavitro.conversation_ui.models

class PaginationInfo(
    val hasNextPage: Boolean,
    val endCursor: String?
)
