package ixlenix.com.ixlenix.superhaber.Tipler

/**
 * The label shows the readable name "Haberİçeriği" instead of the class name; the detail string is
 * printed in full.
 */
data class Haberu130ue7eriu11fi(val önizlemeİçeriği: ud6nizleme, val detayı: String) {
    override fun toString(): String = "Haberİçeriği(önizlemeİçeriği=$önizlemeİçeriği, detayı=$detayı)"
}
