/*
 * Immutable value pairing an integer type with an integer count.
 */
package ixlenix.com.superhaber.Tipler

data class ListLoopPart(val type: Int, val count: Int)
