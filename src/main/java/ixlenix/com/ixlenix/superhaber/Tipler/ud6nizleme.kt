/*
 * Holds one preview record as a Serializable data class of identifiers, titles, links and display
 * flags, where spotTitle, kategoriRengi, yazar and source may be null.
 */
package ixlenix.com.ixlenix.superhaber.Tipler

import ixlenix.com.superhaber.Tipler.Source

import java.io.Serializable

/**
 * The generated equals and hashCode cover every constructor property, including the var ones, so
 * changing title, date or yorumSayısı after putting an instance in a hash-based collection breaks
 * lookups there.
 */
data class Önizleme(val id: String,
                    var title: String,
                    var summary: String,
                    var category: String,
                    var date: String,
                    var imgLink: String,
                    var shareLink: String,
                    val postType: HaberTipi,
                    val list: Boolean,
                    val shortTitle: String,
                    val spotTitle: String?,
                    val photoshop: Boolean,
                    val kategoriRengi: String?,
                    var yazar: Yazar?,
                    var yorumSayısı: Int,
                    val customImgLink: String,
                    val hitcounter_url: String,
                    val source: Source?,
                    val coverVideo: String): Serializable
