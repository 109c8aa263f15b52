/*
 * Value type with a name, optional filters and location, and a mutable ArrayList of ListComponent
 * entries.
 */
package ixlenix.com.ixlenix.superhaber.Tipler

import java.util.ArrayList

/**
 * Only not_in_sortings is var, so only it can be reassigned after construction; prepend may be
 * left out.
 */
data class Sekme (val name: String,
                  val category: String?,
                  val postType: HaberTipi?,
                  val location: Int?,
                  val tag: String?,
                  val components: ArrayList<ListComponent>,
                  var not_in_sortings: String?,
                  val topicId: String?,
                  val prepend:String="")
