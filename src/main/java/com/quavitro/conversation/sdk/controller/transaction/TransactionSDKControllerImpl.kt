/*
 * Keeps transactions in a persisted set of JSON strings and sends them to the GraphQL API in
 * batches. register adds to the set, then starts a send if the SDK is activated, and activity
 * changes start one too. Batches run one at a time under batchMutex, and each read-modify-write of
 * the set shares the instance lock with register.
 */
package com.quavitro.conversation.sdk.controller.transaction

import com.quavitro.conversation.sdk.QuaviTroSDK
import com.quavitro.conversation.sdk.controller.ActivityLifecycleController
import com.quavitro.conversation.sdk.controller.SDKActivationStatusObserver
import com.quavitro.conversation.sdk.model.graphql.GraphQLApi
import com.quavitro.conversation.sdk.model.preferences.PreferencesManager
import com.quavitro.conversation.sdk.model.transaction.Transaction
import com.quavitro.conversation.sdk.type.Currency
import com.quavitro.conversation.sdk.utils.logger.Logger

import java.util.Date

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import org.json.JSONObject

internal class TransactionSDKControllerImpl(
    private val graphQLApi: GraphQLApi
) : SDKActivationStatusObserver(), ActivityLifecycleController.CurrentActivityUpdatedListener, TransactionSDKController {

    override fun register(transaction: Transaction) {
        synchronized(this) {
            // A repeated JSON string collapses into one set entry, and the lock keeps this update
            // from interleaving with a batch's save.
            val queue = PreferencesManager.findSet(TRANSACTION_QUEUE_KEY)?.toMutableSet() ?: mutableSetOf()
            queue.add(transactionToString(transaction))
            PreferencesManager.put(TRANSACTION_QUEUE_KEY, queue)
        }
        // The transaction stays queued even when the SDK is not activated, so a later send can
        // pick it up.
        if (activationStatus == QuaviTroSDK.ActivationStatus.ACTIVATED) {
            checkAndSend()
        } else {
            Logger.log(Logger.Level.WARNING, "register: SDK is not activated. Please call QuaviTroSDK.activate() and retry.")
        }
    }

    internal fun checkAndSend() {
        // One batch at a time: each reads the queue as the batch before it has saved it.
        GlobalScope.async {
            batchMutex.withLock {
                val queue = PreferencesManager.findSet(TRANSACTION_QUEUE_KEY)?.toMutableSet() ?: mutableSetOf()
                if (queue.isNotEmpty()) {
                    // Takes at most 1000 entries in the set's iteration order, so with 1500
                    // queued, 1000 go now and 500 wait for a later call.
                    val queueSend = queue.toList().subList(0, if (queue.size > TRANSACTION_QUEUE_MAX) TRANSACTION_QUEUE_MAX else queue.size)
                    queueSend.forEach { transactionString ->
                        queue.remove(transactionString)
                        val transaction = stringToTransaction(transactionString)
                        // A non-null result puts the string back, but only while the queue holds
                        // fewer than TRANSACTION_QUEUE_MAX entries.
                        graphQLApi.registerTransaction(transaction)?.let {
                            if (queue.size < TRANSACTION_QUEUE_MAX) {
                                // Add again the transaction in the queue if we have space
                                queue.add(transactionString)
                            }
                        }
                    }
                    // The queue is saved once, after the whole batch has run, with the
                    // transactions registered meanwhile.
                    synchronized(this@TransactionSDKControllerImpl) {
                        // Entries persisted now but not in this batch include those register added
                        // during sending, and the union with queue keeps them while the set drops
                        // duplicates.
                        val registeredMeanwhile = PreferencesManager.findSet(TRANSACTION_QUEUE_KEY).orEmpty() - queueSend.toSet()
                        PreferencesManager.put(TRANSACTION_QUEUE_KEY, queue + registeredMeanwhile)
                    }
                }
            }
        }
    }

    internal fun transactionToString(transaction: Transaction): String = JSONObject().apply {
        put("id", transaction.id) // transaction unique identifier
        put("date", transaction.date.time) // transaction date timestamp
        put("amount", transaction.amount) // transaction amount
        put("currency", transaction.currency.rawValue) // transaction currency
    }.toString()

    /**
     * Reverses transactionToString, and a missing or mistyped key makes the JSONObject getters
     * throw.
     */
    internal fun stringToTransaction(value: String): Transaction {
        val transactionJson = JSONObject(value)
        return Transaction(
            transactionJson.getString("id"),
            transactionJson.getLong("date").let { Date(it) },
            transactionJson.getDouble("amount"),
            transactionJson.getString("currency").let { Currency.valueOf(it) })
    }

    /**
     * Drops the whole persisted queue, whether sent or not.
     */
    internal fun clear() {
        PreferencesManager.remove(TRANSACTION_QUEUE_KEY)
    }

    override fun onCurrentActivityUpdated() {
        checkAndSend()
    }

    /**
     * Serializes checkAndSend coroutines, suspending rather than blocking a thread.
     */
    private val batchMutex = Mutex()

    companion object {
        const val TRANSACTION_QUEUE_KEY = "com.quavitro.conversation.sdk.transactionQueueKey"
        private const val TRANSACTION_QUEUE_MAX = 1000
    }
}
