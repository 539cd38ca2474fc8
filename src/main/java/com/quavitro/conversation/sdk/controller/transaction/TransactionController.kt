/*
 * Declares the public entry point for registering a transaction.
 */
package com.quavitro.conversation.sdk.controller.transaction

import com.quavitro.conversation.sdk.model.transaction.Transaction

interface TransactionController {
    fun register(transaction: Transaction)
}
