/*
 * Immutable value pairing a string id with integer width and height.
 */
package ixlenix.com.superhaber.Tipler

data class NativeStylesAd(val id : String, val width : Int, val height : Int)
