/*
 * Data record whose only var fields are the two nullable Int counts; yorumaCevaben can hold
 * another Yorum, so entries can form a chain.
 */
package ixlenix.com.ixlenix.superhaber.Tipler

data class Yorum(
    val yorum: String,
    val yorumcu: String,
    val tarih: String,
    var beğeniler: Int?,
    var beğenmemeler: Int?,
    val cevap: Boolean,
    val yorumTanımlayıcı: String,
    val eşsizKullanıcıTanımlayıcı: String,
    val yorumaCevaben: Yorum?
)
