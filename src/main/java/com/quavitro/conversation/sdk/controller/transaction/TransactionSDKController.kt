/*
 * Narrows the public transaction API to an SDK-internal type.
 */
package com.quavitro.conversation.sdk.controller.transaction

internal interface TransactionSDKController : TransactionController
