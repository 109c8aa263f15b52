/*
 * Gson type token for ArrayList<String>, so generic lists can be deserialized despite erasure.
 */
package ixlenix.com.ixlenix.superhaber

import com.google.gson.reflect.TypeToken

class StringListeTipi : TypeToken<ArrayList<String>>()
