/*
 * Internal alias of the public notification API used inside the SDK.
 */
package com.quavitro.conversation.sdk.controller.notification

internal interface NotificationSDKController : NotificationController
