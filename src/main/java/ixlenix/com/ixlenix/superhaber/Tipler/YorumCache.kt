/*
 * Pairs a postId with a mutable ArrayList of Yorum; data-class equality compares both fields.
 */
package ixlenix.com.ixlenix.superhaber.Tipler

data class YorumCache(val postId: String, val yorumlar: ArrayList<Yorum>)
