/*
 * Wraps a GraphQL backend with Apollo and turns each SDK action into one query or mutation. Two
 * clients are built per instance: one whose HTTP stack adds the token interceptors, and one
 * without them that is used only by the visitor-authentication mutations. Inputs such as the push
 * token, project id and authentication option are read from PreferencesManager at call time rather
 * than passed in. Most calls follow one shape: GraphQL errors in a response are rethrown as
 * ApolloException, caught in the same method, logged, and turned into a returned exception, null
 * or false. The mutable language field is shared by the conversation and targeting-rule calls, and
 * updateLanguage replaces it.
 */
package com.quavitro.conversation.sdk.model.graphql

import com.quavitro.conversation.sdk.BuildConfig
import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.coroutines.await
import com.apollographql.apollo.exception.ApolloException
import com.quavitro.conversation.sdk.AuthenticateVisitorAnonymouslyMutation
import com.quavitro.conversation.sdk.AuthenticateVisitorFromCustomerUserIdMutation
import com.quavitro.conversation.sdk.CreateConversationMutation
import com.quavitro.conversation.sdk.DisablePushTokenMutation
import com.quavitro.conversation.sdk.EnablePushTokenMutation
import com.quavitro.conversation.sdk.GetGDPRConsentQuery
import com.quavitro.conversation.sdk.GetUploadUrlsQuery
import com.quavitro.conversation.sdk.OngoingConversationQuery
import com.quavitro.conversation.sdk.RegisterConcludedTransactionMutation
import com.quavitro.conversation.sdk.RegisterPushTokenMutation
import com.quavitro.conversation.sdk.SendGDRPConsentMutation
import com.quavitro.conversation.sdk.TrackEventMutation
import com.quavitro.conversation.sdk.TriggerTargetingRuleMutation
import com.quavitro.conversation.sdk.VisitorMessagesFromTargetingRuleQuery
import com.quavitro.conversation.sdk.VisitorMessagesQuery
import com.quavitro.conversation.sdk.fragment.VisitorMessages
import com.quavitro.conversation.sdk.model.attachments.AttachmentUrls
import com.quavitro.conversation.sdk.model.auth.AuthenticationOption
import com.quavitro.conversation.sdk.model.auth.JWT
import com.quavitro.conversation.sdk.model.conversation.graphqlToUiConversation
import com.quavitro.conversation.sdk.model.conversation.mimeType
import com.quavitro.conversation.sdk.model.graphql.adapters.ApolloDateAdapter
import com.quavitro.conversation.sdk.model.graphql.adapters.ApolloURLAdapter
import com.quavitro.conversation.sdk.model.graphql.adapters.ApolloUUIDAdapter
import com.quavitro.conversation.sdk.model.graphql.interceptors.AddPreviewInterceptor
import com.quavitro.conversation.sdk.model.graphql.interceptors.AddTokenInterceptor
import com.quavitro.conversation.sdk.model.graphql.interceptors.AddVersionInterceptor
import com.quavitro.conversation.sdk.model.graphql.interceptors.RefreshTokenInterceptor
import com.quavitro.conversation.sdk.model.language.SDKLanguageOption
import com.quavitro.conversation.sdk.model.preferences.PreferencesManager
import com.quavitro.conversation.sdk.model.transaction.Transaction
import com.quavitro.conversation.sdk.type.CustomType
import com.quavitro.conversation.sdk.type.Language
import com.quavitro.conversation.sdk.type.MobileDevicePlatform
import com.quavitro.conversation.sdk.type.SDKEventInput
import com.quavitro.conversation.sdk.type.SDKTransactionInput
import com.quavitro.conversation.sdk.utils.logger.Logger
import com.quavitro.conversation_ui.models.MessageAttachment
import com.quavitro.conversation_ui.models.PaginatedConversation
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import java.util.Locale
import java.util.UUID

/**
 * Contains all the Apollo functions related to the API.
 */
internal class GraphQLApi {

    /**
     * Both clients are built once when the object is created. clientWithAuth serves every call
     * after authentication; clientWithoutAuth serves the authenticate mutations.
     */
    private val clientWithAuth = apolloClient(true)
    private val clientWithoutAuth = apolloClient(false)

    /**
     * Built from the device locale when the object is created: a language code of "fr" becomes
     * "FR". A locale that matches no Language constant gives UNKNOWN__ instead of throwing.
     */
    private var language: Language =
        Language.safeValueOf(Locale.getDefault().language.uppercase())

    /**
     * The endpoint comes from BuildConfig, and the three adapters map the DATETIME, UUID and URL
     * scalars so generated operations can use typed values such as the UUID passed to
     * CreateConversationMutation.
     */
    private fun apolloClient(withAuth: Boolean): ApolloClient = ApolloClient.builder()
        .serverUrl(BuildConfig.QUAVITRO_GRAPHQL_ENDPOINT)
        .okHttpClient(okHttpClient(withAuth))
        .addCustomTypeAdapter(CustomType.DATETIME, ApolloDateAdapter())
        .addCustomTypeAdapter(CustomType.UUID, ApolloUUIDAdapter())
        .addCustomTypeAdapter(CustomType.URL, ApolloURLAdapter())
        .build()

    /**
     * Interceptors run in the order they are added: preview, then version, then for the
     * authenticated client token and refresh, with the logging interceptor last because it is
     * added in the second apply block.
     */
    private fun okHttpClient(withAuth: Boolean) = OkHttpClient.Builder().apply {
        addInterceptor(AddPreviewInterceptor())
        addInterceptor(AddVersionInterceptor())
        // Only the authenticated client gets the token interceptors. The authentication mutations
        // must not depend on a token they are meant to obtain.
        if (withAuth) {
            addInterceptor(AddTokenInterceptor())
            addInterceptor(RefreshTokenInterceptor())
        }
    }.apply {
        val loggingInterceptor = HttpLoggingInterceptor()
        // At level NONE the logging interceptor writes nothing; raising the level here is what
        // turns HTTP logging on.
        loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE
        addInterceptor(loggingInterceptor)
    }.build()

    /**
     * Rebuilds the stored authentication option and authenticates again. Returns null without any
     * request when the needed preferences are missing or unparseable, and otherwise returns what
     * authenticateVisitor returns.
     */
    suspend fun refreshVisitorToken(): JWT? {
        // Get parameters from preferences
        val authenticationOptionRaw =
            PreferencesManager.find(PreferencesManager.Preferences.authenticationOption, "")
        val projectId = PreferencesManager.find(PreferencesManager.Preferences.projectId, PreferencesManager.DEFAULT_INT_VALUE)
        // Each lookup is given a default, and a missing value is detected by comparing against
        // that default. For example, if no project id was ever stored, projectId equals
        // DEFAULT_INT_VALUE and the method stops here with null.
        if (authenticationOptionRaw.isEmpty() || projectId == PreferencesManager.DEFAULT_INT_VALUE) {
            return null
        }

        val authenticationOptionType = PreferencesManager.find(
            PreferencesManager.Preferences.authenticationOptionType,
            PreferencesManager.DEFAULT_INT_VALUE
        )
        // The stored type is passed alongside the raw string so fromJson can pick the right option
        // subtype. A null result also ends the method before any network call.
        val authenticationOption = AuthenticationOption.fromJson(
            authenticationOptionRaw,
            authenticationOptionType
        )
        if (authenticationOption == null) {
            return null
        }
        Logger.log(Logger.Level.VERBOSE, "Asking for new token")

        // Delegating here means an ApolloException during re-authentication is logged and turned
        // into null by authenticateVisitor rather than escaping to the caller.
        return authenticateVisitor(projectId, authenticationOption)
    }

    /**
     * Based on the authentication type, send a GraphQL request to get an access token.
     *
     * @param projectId OX identifier
     * @param authenticationOption Authentication option (anonymous or simple)
     *
     * @return the JSON token data stored in a JWT object.
     */
    suspend fun authenticateVisitor(
        projectId: Int,
        authenticationOption: AuthenticationOption
    ): JWT? {
        return try {
            // The when covers the Anonymous and Simple cases. The anonymous branch reads the
            // stored VUID at call time, so it uses whichever value is in preferences at that
            // moment.
            when (authenticationOption) {
                // Authenticate with the VUID.
                is AuthenticationOption.Anonymous -> {
                    authenticateAnonymousVisitor(
                        projectId,
                        PreferencesManager.find(PreferencesManager.Preferences.visitorVuid, "")
                    )
                }
                is AuthenticationOption.Simple -> {
                    authenticateSimpleVisitor(projectId, authenticationOption.userId)
                }
            }
        } catch (exception: ApolloException) {
            Logger.log(
                Logger.Level.ERROR,
                "Oops. An error occurred while requesting the visitor token. (${exception.message})"
            )
            null
        }
    }

    /**
     * Execute the authenticateVisitorAnonymously operation.
     *
     * @param projectId OX identifier.
     * @param vuid visitor uid
     *
     * @return the JSON token data stored in a JWT object.
     */
    private suspend fun authenticateAnonymousVisitor(projectId: Int, vuid: String): JWT? {
        val response = clientWithoutAuth.mutate(
            AuthenticateVisitorAnonymouslyMutation(
                projectId = projectId,
                vuid = if (vuid.isBlank()) Input.absent() else Input.fromNullable(vuid)
            )
        ).await()
        // A null at any step of this chain, for example when the response has no data, gives a
        // null JWT instead of an exception. Only the access token string is wrapped.
        return response.data?.visitorAuthenticateAnonymously?.visitorSessionToken?.accessToken?.let {
            JWT(
                it
            )
        }
    }

    /**
     * Execute the authenticateVisitorFromCustomerUserId operation.
     *
     * @param projectId OX identifier
     * @param userId Customer identifier
     *
     * @return the JSON token data stored in a JWT object.
     */
    private suspend fun authenticateSimpleVisitor(projectId: Int, userId: String): JWT? {
        // Rejects a null or whitespace-only userId with an ApolloException before the request is
        // made. authenticateVisitor catches it.
        ensureParameter(userId, "userId")
        val response = clientWithoutAuth.mutate(
            AuthenticateVisitorFromCustomerUserIdMutation(projectId, userId)
        ).await()
        return response.data?.visitorAuthenticateFromCustomerUserId?.visitorSessionToken?.accessToken?.let {
            JWT(
                it
            )
        }
    }

    /**
     * Send the push token to the backend.
     *
     * @return exception if there is one.
     */
    suspend fun registerPushToken(): ApolloException? {
        // The push token is read from preferences, not passed in. If it is blank, ensureParameter
        // throws inside the try, so no request is sent and the exception is logged and returned.
        // The platform is always GOOGLE.
        val pushToken = PreferencesManager.find(PreferencesManager.Preferences.pushToken, "")
        return try {
            ensureParameter(pushToken, "pushToken")
            val response = clientWithAuth.mutate(
                RegisterPushTokenMutation(pushToken, MobileDevicePlatform.GOOGLE)
            ).await()
            // A GraphQL error arrives inside a successful response, not as a thrown exception.
            // Rethrowing the first error's message sends it through the same catch, so the caller
            // receives an exception for both transport and server failures, and null means
            // success.
            val errors = response.errors
            if (errors != null) {
                throw ApolloException(errors.first().message)
            }
            Logger.log(Logger.Level.VERBOSE, "Register push token succeeded.")
            null
        } catch (exception: ApolloException) {
            Logger.log(
                Logger.Level.ERROR,
                "Oops. An error occurred while registering the push token. (${exception.message})"
            )
            exception
        }
    }

    /**
     * Enable notification for push token
     *
     * @return exception if there is one.
     */
    suspend fun enablePushToken(): ApolloException? {
        // Same flow as registerPushToken, with the same blank-token check and the same
        // null-on-success convention; only the mutation differs.
        val pushToken = PreferencesManager.find(PreferencesManager.Preferences.pushToken, "")
        return try {
            ensureParameter(pushToken, "pushToken")
            val response = clientWithAuth.mutate(
                EnablePushTokenMutation(pushToken, MobileDevicePlatform.GOOGLE)
            ).await()
            val errors = response.errors
            if (errors != null) {
                throw ApolloException(errors.first().message)
            }
            Logger.log(Logger.Level.VERBOSE, "Enable push notification succeeded.")
            null
        } catch (exception: ApolloException) {
            Logger.log(
                Logger.Level.ERROR,
                "Oops. An error occurred while enabling the push notifications. (${exception.message})"
            )
            exception
        }
    }

    /**
     * Disable notification for push token
     *
     * @return exception if there is one.
     */
    suspend fun disablePushToken(): ApolloException? {
        // Same flow as enablePushToken but sends the disable mutation. A blank stored token is
        // returned as an exception without a request.
        val pushToken = PreferencesManager.find(PreferencesManager.Preferences.pushToken, "")
        return try {
            ensureParameter(pushToken, "pushToken")
            val response = clientWithAuth.mutate(
                DisablePushTokenMutation(pushToken, MobileDevicePlatform.GOOGLE)
            ).await()
            val errors = response.errors
            if (errors != null) {
                throw ApolloException(errors.first().message)
            }
            Logger.log(Logger.Level.VERBOSE, "Disable push notification succeeded.")
            null
        } catch (exception: ApolloException) {
            Logger.log(
                Logger.Level.ERROR,
                "Oops. An error occurred while disabling the push notifications. (${exception.message})"
            )
            exception
        }
    }

    /**
     * Create a remote conversation
     *
     * @return exception if there is one.
     */
    suspend fun createConversation(targetingRuleId: String?): ApolloException? {
        Logger.log(Logger.Level.INFO, "Creating remote conversation")

        return try {
            // A null or blank id is rejected before UUID.fromString is reached. The language sent
            // is whatever the language field holds now, so it reflects the latest updateLanguage
            // call.
            ensureParameter(targetingRuleId, "Targeting Rule UUID")
            val response = clientWithAuth.mutate(
                CreateConversationMutation(
                    targetingRuleId = UUID.fromString(targetingRuleId),
                    language = language
                )
            ).await()
            val errors = response.errors
            if (errors != null) {
                throw ApolloException(errors.first().message)
            }
            Logger.log(Logger.Level.INFO, "Conversation created/retrieved")
            null
        } catch (exception: ApolloException) {
            Logger.log(
                Logger.Level.ERROR,
                "Oops. An error occurred while creating conversation. (${exception.message})"
            )
            exception
        }
    }

    /**
     * Get the ongoing conversation if there is one.
     *
     * @return the the ongoing conversation's identifier ([UUID]).
     */
    suspend fun getOngoingConversationId(): UUID? {
        Logger.log(Logger.Level.INFO, "Retrieving ongoing conversation.")

        return try {
            // A server error and the absence of an ongoing conversation both end as null, so
            // callers cannot tell them apart from the return value.
            val response = clientWithAuth.query(OngoingConversationQuery()).await()
            val errors = response.errors
            if (errors != null) {
                throw ApolloException(errors.first().message)
            }
            Logger.log(Logger.Level.INFO, "Retrieve ongoing conversation succeeded.")

            // The id is null when data, the visitor-messages node or the ongoing conversation is
            // missing.
            response.data?.conversationsVisitorMessages?.ongoingConversation?.id
        } catch (exception: ApolloException) {
            Logger.log(
                Logger.Level.ERROR,
                "Oops. An error occurred while retrieving the ongoing conversation. (${exception.message})"
            )
            null
        }
    }

    /**
     * Get all the past conversations of the visitor.
     *
     * @param targetingRuleId identifier of the parameter of the request.
     * @param pageCount number of messages per conversation.
     * @param endCursor cursor for the next page.
     *
     * @return the list of the past conversations in the UI format.
     */
    suspend fun getVisitorMessages(
        targetingRuleId: String?,
        pageCount: Int,
        endCursor: String? = null
    ): Map<String, PaginatedConversation?>? {
        Logger.log(Logger.Level.INFO, "Retrieving past conversations.")

        return try {
            // The shape of the request follows targetingRuleId. A non-null id selects the
            // targeting-rule query, which also sends the language. A null id selects the plain
            // query. Input.optional(null) is absent, so a null endCursor requests the first page.
            val query = targetingRuleId?.let {
                VisitorMessagesFromTargetingRuleQuery(
                    targetingRuleId = UUID.fromString(targetingRuleId),
                    language = language,
                    pageCount = pageCount,
                    after = Input.optional(endCursor)
                )
            } ?: VisitorMessagesQuery(
                pageCount = pageCount,
                after = Input.optional(endCursor)
            )
            // The success log is written only when data is present. Errors are handled in the when
            // below.
            val response = clientWithAuth.query(query).await().apply {
                data?.also {
                    Logger.log(Logger.Level.INFO, "Retrieve past conversation succeeded.")
                }
            }
            // The Data type decides the shape of the map. The plain query gives one entry under
            // CONVERSATION_KEY. The targeting-rule query gives two entries, adding
            // PROACTIVE_CONVERSATION_KEY. A value is null when its fragment is missing, while the
            // map itself is still returned.
            when (val responseData = response.data) {
                is VisitorMessagesQuery.Data -> {
                    val content = responseData.conversationsVisitorMessages?.messages?.fragments?.visitorMessages
                    mapOf(CONVERSATION_KEY to content.parseResult())
                }
                is VisitorMessagesFromTargetingRuleQuery.Data -> {
                    val content = responseData.conversationsVisitorMessages?.messages?.fragments?.visitorMessages
                    val proactiveContent =
                        responseData.conversationsVisitorMessages?.proactiveBotMessages?.fragments?.visitorMessages
                    mapOf(
                        CONVERSATION_KEY to content.parseResult(),
                        PROACTIVE_CONVERSATION_KEY to proactiveContent.parseResult()
                    )
                }
                else -> {
                    // This branch is reached when response.data is null. It throws with the first
                    // error's message, or an empty message when there are no errors, and the catch
                    // below turns it into a null result.
                    throw ApolloException(response.errors?.first()?.message ?: "")
                }
            }
        } catch (exception: ApolloException) {
            Logger.log(
                Logger.Level.ERROR,
                "Oops. An error occurred while retrieving the conversations. (${exception.message})"
            )
            null
        }
    }

    /**
     * A missing fragment stays null instead of being passed to graphqlToUiConversation, which
     * receives only non-null VisitorMessages.
     */
    private fun VisitorMessages?.parseResult() = this?.let { graphqlToUiConversation(this) }

    /**
     * Returns null when the consent was accepted by the server. Otherwise it returns the
     * exception, including one built from the first GraphQL error.
     */
    suspend fun sendGDPRConsent(consent: Boolean): ApolloException? {
        Logger.log(Logger.Level.INFO, "Sending GDPR consent.")

        return try {
            val response = clientWithAuth.mutate(SendGDRPConsentMutation(consent)).await()
            val errors = response.errors
            if (errors != null) {
                throw ApolloException(errors.first().message)
            }
            Logger.log(Logger.Level.INFO, "GDPR consent sent.")
            null
        } catch (exception: ApolloException) {
            Logger.log(
                Logger.Level.ERROR,
                "Oops. An error occurred while sending GDPR consent. (${exception.message})"
            )
            exception
        }
    }

    /**
     * Returns false both when the server reports no consent and when the request fails or the
     * value is missing, so false does not distinguish refusal from failure.
     */
    suspend fun getGDPRConsent(): Boolean {
        Logger.log(Logger.Level.INFO, "Retrieving GDPR consent.")

        return try {
            val response = clientWithAuth.query(GetGDPRConsentQuery()).await()
            val errors = response.errors
            if (errors != null) {
                throw ApolloException(errors.first().message)
            }
            Logger.log(Logger.Level.INFO, "Retrieve consent succeeded.")

            // A missing sdkVisitorConsent or a null consent value falls back to false.
            response.data?.sdkVisitorConsent?.consent ?: false
        } catch (exception: ApolloException) {
            Logger.log(
                Logger.Level.ERROR,
                "Oops. An error occurred while retrieving GDPR consent. (${exception.message})"
            )
            false
        }
    }

    /**
     * The upload URLs are requested for the attachment's MIME type. The read and write URLs are
     * returned together, and the result is null on any error or when sdkUploadUrls is absent.
     */
    suspend fun getAttachmentUrls(attachment: MessageAttachment): AttachmentUrls? {
        Logger.log(Logger.Level.INFO, "Retrieving attachment url.")

        return try {
            val response = clientWithAuth.query(GetUploadUrlsQuery(attachment.mimeType())).await()
            val errors = response.errors
            if (errors != null) {
                throw ApolloException(errors.first().message)
            }
            Logger.log(Logger.Level.INFO, "Retrieve attachment url succeeded.")

            response.data?.sdkUploadUrls?.let {
                AttachmentUrls(it.readUrl, it.writeUrl)
            }
        } catch (exception: ApolloException) {
            Logger.log(
                Logger.Level.ERROR,
                "Oops. An error occurred while retrieving attachment url. (${exception.message})"
            )
            null
        }
    }

    /**
     * Copies the four Transaction fields one to one into SDKTransactionInput and returns null on
     * success or the caught exception.
     */
    suspend fun registerTransaction(transaction: Transaction): ApolloException? {
        Logger.log(Logger.Level.INFO, "Registering transaction.")

        return try {
            val response = clientWithAuth.mutate(
                RegisterConcludedTransactionMutation(
                    SDKTransactionInput(
                        externalId = transaction.id,
                        date = transaction.date,
                        amount = transaction.amount,
                        currency = transaction.currency
                    )
                )
            ).await()
            val errors = response.errors
            if (errors != null) {
                throw ApolloException(errors.first().message)
            }
            Logger.log(Logger.Level.INFO, "Transaction registered.")
            null
        } catch (exception: ApolloException) {
            Logger.log(
                Logger.Level.ERROR,
                "Oops. An error occurred while registering transaction. (${exception.message})"
            )
            exception
        }
    }

    /**
     * Unlike the other calls, a failure here is logged at VERBOSE rather than ERROR. The exception
     * is still returned to the caller.
     */
    suspend fun sendEvent(event: SDKEventInput): ApolloException? {
        Logger.log(Logger.Level.INFO, "Sending event.")

        return try {
            val response = clientWithAuth.mutate(TrackEventMutation(event)).await()
            val errors = response.errors
            if (errors != null) {
                throw ApolloException(errors.first().message)
            }
            Logger.log(Logger.Level.VERBOSE, "Event sent.")
            null
        } catch (exception: ApolloException) {
            Logger.log(
                Logger.Level.VERBOSE,
                "Oops. An error occurred while sending event. (${exception.message})"
            )
            exception
        }
    }

    /**
     * Returns true only when the response carries a targeting rule with a non-null id. A blank
     * rule id, GraphQL errors, or a response without that id all give false.
     */
    suspend fun triggerTargetingRule(screenIdentifier: UUID, targetingRuleId: String?): Boolean {
        Logger.log(Logger.Level.INFO, "Triggering targeting rule")

        return try {
            ensureParameter(targetingRuleId, "Targeting Rule UUID")
            val response = clientWithAuth.mutate(
                TriggerTargetingRuleMutation(
                    targetingRuleId = UUID.fromString(targetingRuleId),
                    screenIdentifier = screenIdentifier,
                    language = language
                )
            ).await()
            val errors = response.errors
            if (errors != null) {
                throw ApolloException(errors.first().message)
            }
            Logger.log(Logger.Level.INFO, "Targeting rule trigger succeeded.")
            response.data?.targetingRuleTrigger?.targetingRule?.id != null
        } catch (exception: ApolloException) {
            Logger.log(
                Logger.Level.ERROR,
                "Oops. An error occurred while triggering a targeting rule. (${exception.message})"
            )
            false
        }
    }

    /**
     * The new value affects only calls made afterwards: createConversation, the targeting-rule
     * branch of getVisitorMessages and triggerTargetingRule. Requests already sent keep the
     * language they read.
     */
    internal fun updateLanguage(languageOption: SDKLanguageOption) {
        // Custom sets the given language. Default reads the device locale again at call time, so a
        // locale change since construction is picked up, and an unmatched code gives UNKNOWN__ as
        // in the initializer.
        language = when (languageOption) {
            is SDKLanguageOption.Custom -> languageOption.value
            is SDKLanguageOption.Default ->
                Language.safeValueOf(Locale.getDefault().language.uppercase())
        }
    }

    /**
     * Uses isNullOrBlank, so null, empty and whitespace-only values all fail. It throws
     * ApolloException so that each caller's single catch block handles a bad parameter the same
     * way as a server error.
     */
    private fun ensureParameter(value: String?, name: String) {
        if (value.isNullOrBlank()) {
            throw ApolloException("Empty parameter $name")
        }
    }

    /**
     * These strings are the keys of the map returned by getVisitorMessages. Callers have to read
     * results under exactly these values.
     */
    companion object {
        private const val CONVERSATION_KEY = "VISITOR_CONVERSATION"
        private const val PROACTIVE_CONVERSATION_KEY = "PROACTIVE_CONVERSATION"
    }
}
