/*
 * Plain value type holding one component's kind, id, location, size and raw params.
 */
package ixlenix.com.ixlenix.superhaber.Tipler

data class ListComponent (
    val type: String,
    val id: String,
    val location: Int,
    val width: Int,
    val height: Int,
    val params: String
)
