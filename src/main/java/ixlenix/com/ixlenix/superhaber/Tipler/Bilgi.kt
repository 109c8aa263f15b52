/*
 * Immutable value pairing a title with an id; equality compares both fields.
 */
package ixlenix.com.ixlenix.superhaber.Tipler

data class Bilgi(val title: String, val id: String)
