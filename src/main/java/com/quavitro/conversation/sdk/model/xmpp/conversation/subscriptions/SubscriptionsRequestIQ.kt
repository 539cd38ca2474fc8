/*
 * Builds the get query that asks the configured MUC host for its subscriptions in the mucsub
 * namespace, sending an empty child element.
 */
package com.quavitro.conversation.sdk.model.xmpp.conversation.subscriptions

import com.quavitro.conversation.sdk.BuildConfig
import org.jivesoftware.smack.packet.IQ
import org.jivesoftware.smackx.pubsub.PubSubElementType
import org.jxmpp.jid.impl.JidCreate
import org.jxmpp.stringprep.XmppStringprepException

internal class SubscriptionsRequestIQ @Throws(XmppStringprepException::class) constructor() :
    IQ(PubSubElementType.SUBSCRIPTIONS.elementName, Subscription.MUCSUB_NAMESPACE) {

    init {
        // The constructor throws XmppStringprepException when the host string from BuildConfig is
        // not a valid bare JID.
        to = JidCreate.bareFrom(BuildConfig.QUAVITRO_XMPP_MUC_HOST)
        type = Type.get
    }

    override fun getIQChildElementBuilder(xml: IQChildElementXmlStringBuilder): IQChildElementXmlStringBuilder {
        // Only closes the opening tag, so the child element carries no content.
        xml.rightAngleBracket()
        return xml
    }
}
