/*
 * Holds one shared JSON object of messages, replaced whenever activation runs.
 */
package galtalor

import org.json.JSONObject

object Localize {
  @JvmField
  public var msg: JSONObject = JSONObject("{}")
}
