/*
 * Holds a JSON response under an id; as a plain class, it compares by reference.
 */
package ixlenix.com.ixlenix.superhaber.Tipler

import org.json.JSONObject

class Cache (val id: String, val response: JSONObject)
