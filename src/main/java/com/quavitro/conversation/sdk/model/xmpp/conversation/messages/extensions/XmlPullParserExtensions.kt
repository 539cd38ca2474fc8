package com.quavitro.conversation.sdk.model.xmpp.conversation.messages.extensions

import org.jivesoftware.smack.xml.XmlPullParser

/**
 * True on the end tag of the element opened at [depth]. Text between that element's children sits
 * at the same depth, so the depth alone does not tell the element's end.
 */
internal fun XmlPullParser.isAtEndTagOf(depth: Int) =
    eventType == XmlPullParser.Event.END_ELEMENT && this.depth == depth
