/*
 * Copies an untyped list into a typed array through unchecked casts.
 */
package com.quavitro.conversation.sdk.utils.extensions

@Suppress("UNCHECKED_CAST")
internal inline fun <reified T> toArray(list: List<*>): Array<T> = (list as Collection<T?>).toTypedArray() as Array<T>
