/*
 * Wraps one GraphQL mutation for the Apollo Android runtime: it sends a visitor's consent flag and
 * reads back the consent the server stored. The constructor value feeds the variables object,
 * whose map and marshaller both write it under the "consent" key used by the $consent variable in
 * QUERY_DOCUMENT. On the way out, composeRequestBody hands this operation to
 * OperationRequestBodyComposer. On the way in, every parse overload ends in
 * SimpleOperationResponseParser, which uses responseFieldMapper to build Data, and Data reads a
 * nullable SdkVisitorConsentSet. The RESPONSE_FIELDS arrays in each companion must stay in step
 * with the selection set in the query document.
 */
package com.quavitro.conversation.sdk

import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * consent is the only constructor property, so data-class equality and hashing depend on it alone
 * and not on the transient variables field.
 */
data class SendGDRPConsentMutation(
    val consent: Boolean
) : Mutation<SendGDRPConsentMutation.Data, SendGDRPConsentMutation.Data, Operation.Variables> {

	override fun operationId(): String {
		return OPERATION_ID;
	}

	override fun queryDocument(): String {
		return QUERY_DOCUMENT;
	}

	override fun variables(): Operation.Variables {
		return variables
	}

	override fun name(): OperationName {
		return OPERATION_NAME;
	}

	/**
	 * Data is both the parsed type and the wrapped type, so the parsed value, null included, is
	 * returned unchanged.
	 */
	override fun wrapData(data: SendGDRPConsentMutation.Data?): Data? {
		return data;
	}

	override fun responseFieldMapper(): ResponseFieldMapper<Data> {
		return ResponseFieldMapper.invoke { Data(it) };
	}

	/**
	 * The other parse overloads all lead here. The ByteString forms copy the bytes into a fresh
	 * okio Buffer, and the forms without adapters pass ScalarTypeAdapters.DEFAULT.
	 */
	@Throws(IOException::class)
	override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
		return SimpleOperationResponseParser.parse(source, this@SendGDRPConsentMutation, scalarTypeAdapters);
	}

	@Throws(IOException::class)
	override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
		return parse(Buffer().write(byteString), scalarTypeAdapters);
	}

	@Throws(IOException::class)
	override fun parse(source: BufferedSource): Response<Data> {
		return parse(source = source, scalarTypeAdapters = ScalarTypeAdapters.DEFAULT);
	}

	@Throws(IOException::class)
	override fun parse(byteString: ByteString): Response<Data> {
		return parse(byteString = byteString, scalarTypeAdapters = ScalarTypeAdapters.DEFAULT);
	}

	/**
	 * This form sends the full query text with automatic persisted queries turned off; the
	 * three-argument overload lets the caller choose both settings.
	 */
	override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString {
		return OperationRequestBodyComposer.compose(operation = this@SendGDRPConsentMutation, autoPersistQueries = false, withQueryDocument = true, scalarTypeAdapters = scalarTypeAdapters);
	}

	override fun composeRequestBody(): ByteString {
		return composeRequestBody(ScalarTypeAdapters.DEFAULT);
	}

	override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString {
		return OperationRequestBodyComposer.compose(operation = this@SendGDRPConsentMutation, autoPersistQueries = autoPersistQueries, withQueryDocument = withQueryDocument, scalarTypeAdapters = scalarTypeAdapters);
	}

	@Transient
	private val variables: Operation.Variables = object : Operation.Variables() {
		override fun valueMap(): Map<String, Any?> {
			return run<MutableMap<String, Any?>> {
				val result = mutableMapOf<String, Any?>();
				// The key must equal the $consent variable name in QUERY_DOCUMENT, and
				// writeBoolean below uses the same key.
				result.put("consent", this@SendGDRPConsentMutation.consent);
				result
			}
		}

		override fun marshaller(): InputFieldMarshaller {
			return object : InputFieldMarshaller {
				@Throws(IOException::class)
				override fun marshal(writer: InputFieldWriter) {
					writer.writeBoolean("consent", this@SendGDRPConsentMutation.consent);
				}
			};
		}
	};

	/**
	 * sdkVisitorConsentSet can be null because RESPONSE_FIELDS declares that field as nullable.
	 */
	data class Data(val sdkVisitorConsentSet: SendGDRPConsentMutation.SdkVisitorConsentSet?) : Operation.Data {

		override fun marshaller(): ResponseFieldMarshaller {
			return object : ResponseFieldMarshaller {
				override fun marshal(writer: ResponseWriter) {
					// When sdkVisitorConsentSet is null, the marshaller passed is null and the
					// field is written as null.
					writer.writeObject(RESPONSE_FIELDS[0], sdkVisitorConsentSet?.marshaller());
				}
			};
		}

		override fun toString(): String {
			return "Data(sdkVisitorConsentSet=${sdkVisitorConsentSet})";
		}

		override fun hashCode(): Int {
			// A null field maps to 0, so Data(null) hashes to 0.
			return sdkVisitorConsentSet?.hashCode() ?: 0;
		}

		override fun equals(other: Any?): Boolean {
			if ((this === other)) {
				return true;
			}
			if (other is SendGDRPConsentMutation.Data) {
				if ((this.sdkVisitorConsentSet == other.sdkVisitorConsentSet).not()) {
					return false;
				}
				return true;
			}
			return false;
		}

		companion object {
			/**
			 * The arguments map tells the runtime that the consent argument comes from the
			 * operation variable named consent, not from a literal. The true flag marks the field
			 * as nullable.
			 */
			private val RESPONSE_FIELDS: kotlin.Array<ResponseField> = arrayOf(ResponseField.forObject("sdkVisitorConsentSet", "sdkVisitorConsentSet", mapOf<String, Any>("consent" to mapOf<String, Any>("kind" to "Variable", "variableName" to "consent")), true, null));

			operator fun invoke(reader: ResponseReader): Data {
				// The lambda builds the nested object from a reader over that field's selection.
				val sdkVisitorConsentSet = reader.readObject<SendGDRPConsentMutation.SdkVisitorConsentSet>(RESPONSE_FIELDS[0]) { nestedReader ->
					SendGDRPConsentMutation.SdkVisitorConsentSet(nestedReader)
				};
				return Data(sdkVisitorConsentSet);
			}

			fun Mapper(): ResponseFieldMapper<Data> {
				return ResponseFieldMapper.invoke { invoke(it) };
			}
		}
	}

	/**
	 * __typename defaults to the schema type name when the object is built directly, but invoke
	 * passes whatever the server sent.
	 */
	data class SdkVisitorConsentSet(val __typename: String = "SDKVisitorConsent", val consent: Boolean) {

		fun marshaller(): ResponseFieldMarshaller {
			return object : ResponseFieldMarshaller {
				override fun marshal(writer: ResponseWriter) {
					writer.writeString(RESPONSE_FIELDS[0], __typename);
					writer.writeBoolean(RESPONSE_FIELDS[1], consent);
				}
			};
		}

		override fun toString(): String {
			return "SdkVisitorConsentSet(__typename=${__typename}, consent=${consent})";
		}

		override fun hashCode(): Int {
			// Example: for __typename "SDKVisitorConsent", consent true gives that string's
			// hashCode times 31 plus 1, and consent false adds 0.
			return __typename.hashCode() * 31 + (if (consent) 1 else 0);
		}

		override fun equals(other: Any?): Boolean {
			if ((this === other)) {
				return true;
			}
			if (other is SendGDRPConsentMutation.SdkVisitorConsentSet) {
				if ((this.__typename == other.__typename).not()) {
					return false;
				}
				if ((this.consent == other.consent).not()) {
					return false;
				}
				return true;
			}
			return false;
		}

		companion object {
			/**
			 * Index 0 is __typename and index 1 is consent, and marshaller and invoke rely on that
			 * order. Both fields are declared non-nullable.
			 */
			private val RESPONSE_FIELDS: kotlin.Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forBoolean("consent", "consent", null, false, null));

			operator fun invoke(reader: ResponseReader): SdkVisitorConsentSet {
				// A null from the reader makes the !! throw a NullPointerException instead of
				// producing a partial object.
				val __typename = reader.readString(RESPONSE_FIELDS[0])!!;
				val consent = reader.readBoolean(RESPONSE_FIELDS[1])!!;
				return SdkVisitorConsentSet(__typename, consent);
			}

			fun Mapper(): ResponseFieldMapper<SdkVisitorConsentSet> {
				return ResponseFieldMapper.invoke { invoke(it) };
			}
		}
	}

	companion object {
		/**
		 * Fixed identifier returned by operationId for this operation.
		 */
		const val OPERATION_ID: String = "f828ce64d93d5082b5beddc05cf6c6c75311344375ce41bcc701d8a35364ff62";

		/**
		 * This is minified once, when the companion initializes. ${'$'} puts a literal dollar sign
		 * in the text, so $consent stays a GraphQL variable instead of becoming a Kotlin string
		 * template.
		 */
		val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("""
    |mutation sendGDRPConsent(${'$'}consent: Boolean!) {
    |  sdkVisitorConsentSet(consent: ${'$'}consent) {
    |    __typename
    |    consent
    |  }
    |}
    """.trimMargin());

		/**
		 * sendGDRPConsent must match the mutation name declared in QUERY_DOCUMENT.
		 */
		val OPERATION_NAME: OperationName = object : OperationName {
			override fun name(): String {
				return "sendGDRPConsent"
			}
		};
	}
}
