package com.quavitro.conversation.sdk.utils.bus

import org.greenrobot.eventbus.EventBus

/** Internal 'RegisterEventBus' extension holding simplification of `EventBus`'s register call. */
internal fun Any.registerEventBus() = EventBus.getDefault().register(this)

/** Internal 'UnregisterEventBus' extension holding simplification of `EventBus`'s unregister call. */
internal fun Any.unregisterEventBus() = EventBus.getDefault().unregister(this)

/** postEvent: Function to send message immediately (No need to register subscribers with EventBus). */
internal fun postEvent(value: Any?) = EventBus.getDefault().post(value)
