/*
 * Declares the custom GraphQL scalars as Apollo ScalarType constants. Each constant pairs the
 * schema type name returned by typeName with the fully qualified JVM class, returned by className,
 * that values of that scalar map to.
 */
package com.quavitro.conversation.sdk.type

import com.apollographql.apollo.api.ScalarType

enum class CustomType : ScalarType {
  DATETIME {
    override fun typeName(): String  = "DateTime"

    override fun className(): String  = "java.util.Date"
  },

  /**
   * (unique) identifier
   */
  ID {
    override fun typeName(): String  = "ID"

    override fun className(): String  = "kotlin.String"
  },

  LEGACYID {
    override fun typeName(): String  = "LegacyId"

    // LegacyId values map to a Kotlin Int, while ID maps to a String.
    override fun className(): String  = "kotlin.Int"
  },

  URL {
    override fun typeName(): String  = "URL"

    override fun className(): String  = "kotlin.String"
  },

  /**
   * The UUID custom type exposes a Java UUID (Universally Unique Identifier).
   */
  UUID {
    override fun typeName(): String  = "UUID"

    override fun className(): String  = "java.util.UUID"
  }
}
