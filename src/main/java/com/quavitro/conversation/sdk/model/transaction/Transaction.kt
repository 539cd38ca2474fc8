package com.quavitro.conversation.sdk.model.transaction

import com.quavitro.conversation.sdk.type.Currency
import java.util.Date

/**
 * Describe a transaction (id, date, amount, currency).
 *
 * @constructor Create a transaction.
 * @property id the transaction's ID.
 * @property date the date of the transaction.
 * @property amount the amount of the transaction.
 * @property currency the currency of the transaction.
 */
data class Transaction(
    var id: String,
    var date: Date,
    var amount: Double,
    var currency: Currency
)
