package ixlenix.com.ixlenix.superhaber.Tipler

/**
 * A preview together with its detail text.
 */
data class Haberİçeriği(val önizlemeİçeriği: Önizleme, val detayı: String)
