/*
 * Declares the public push-notification API: registering a device token, enabling or disabling
 * push for the visitor, and recognising the SDK's payloads.
 */
package com.quavitro.conversation.sdk.controller.notification

import com.quavitro.conversation.sdk.model.QuaviTroSDKCallback

interface NotificationController {

    // push notifications
    fun registerPushToken(pushToken: String)
    fun enablePushNotifications(listener: QuaviTroSDKCallback? = null)
    fun disablePushNotifications(listener: QuaviTroSDKCallback? = null)
    fun isQuaviTroPushNotification(data: Map<String, String>): Boolean
}
