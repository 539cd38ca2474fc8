/*
 * Reads and writes the Bot fragment, which selects only __typename. The invoke operator reads that
 * field through the single RESPONSE_FIELDS entry, and marshaller writes it back through the same
 * entry. Mapper wraps invoke so the fragment can be passed where a ResponseFieldMapper is
 * expected.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

data class Bot(
  val __typename: String = "Bot"
) : GraphqlFragment {
  companion object {
    val FRAGMENT_DEFINITION: String = "fragment Bot on Bot {\n  __typename\n}"
    
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null)
    )
    
    operator fun invoke(reader: ResponseReader): Bot {
      // The !! throws NullPointerException if the response has no __typename.
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      return Bot(__typename = __typename)
    }
    
    fun Mapper(): ResponseFieldMapper<Bot> = ResponseFieldMapper { responseReader ->
      Bot.invoke(responseReader)
    }
  }
  
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
    writer.writeString(RESPONSE_FIELDS[0], __typename)
  }
}
