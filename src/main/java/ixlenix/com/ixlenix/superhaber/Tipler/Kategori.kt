/*
 * Category record whose parentId may be null; sekmeler is a mutable ArrayList despite val.
 */
package ixlenix.com.ixlenix.superhaber.Tipler

import java.util.ArrayList

data class Kategori(val name: String, val color: String, val sekmeler: ArrayList<Sekme>, val id: String, val parentId: String?)
