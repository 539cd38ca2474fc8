/*
 * A closed set of custom data value types: an integer, string, boolean or double. A when over it
 * needs exactly these four branches.
 */
package com.quavitro.conversation.sdk.model.visitorcustomdata

/**
 * Represents VisitorCustomData's values we can manage
 */
sealed class VisitorCustomData {
    class VisitorCustomDataInt(val value: Int) : VisitorCustomData()
    class VisitorCustomDataString(val value: String) : VisitorCustomData()
    class VisitorCustomDataBoolean(val value: Boolean) : VisitorCustomData()
    class VisitorCustomDataDouble(val value: Double) : VisitorCustomData()
}
