/*
 * Immutable newspaper record holding a name plus two image strings.
 */
package ixlenix.com.ixlenix.superhaber.Tipler

data class Gazete(val name: String, val image: String, val thumb: String)
