package com.quavitro.conversation.sdk;

/** Endpoints default to production; system properties point them elsewhere (local servers in runs and tests). */
public final class BuildConfig {
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "ha";
    public static final String QUAVITRO_GRAPHQL_ENDPOINT = System.getProperty("quavitro.graphqlEndpoint", "https://api.quavitro.com/graphql?platform=ha");
    public static final String QUAVITRO_GRAYLOG_ENDPOINT = System.getProperty("quavitro.graylogEndpoint", "https://public-graylog.quavitro.com/gelf");
    public static final String QUAVITRO_XMPP_HOST = System.getProperty("quavitro.xmppHost", "xmpp-tcp-ha.quavitro.com");
    public static final String QUAVITRO_XMPP_MUC_HOST = System.getProperty("quavitro.xmppMucHost", "conference.xmpp1.quavitro.com");
    public static final int QUAVITRO_XMPP_PORT = Integer.getInteger("quavitro.xmppPort", 5222);
    public static final String LIBRARY_PACKAGE_NAME = "com.quavitro.conversation.sdk";
    public static final String VERSION_NAME = "2.2.4";
}
