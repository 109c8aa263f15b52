package ixlenix.com.ixlenix.superhaber.Tipler

/**
 * The label shows the readable name "Haberİçeriği" instead of the class name; the detail string is
 * printed in full.
 */
data class Haberİçeriği(val önizlemeİçeriği: Önizleme, val detayı: String) {
    override fun toString(): String = "Haberİçeriği(önizlemeİçeriği=$önizlemeİçeriği, detayı=$detayı)"
}
