package ixlenix.com.ixlenix.superhaber.Tipler

/**
 * 
 * ad: başlık
 *
 * değişim: değişim bilgisi
 *
 * fiyat: o anki değerlerin puansal hali
 *
 * renk: endeksin durumu, demek ki azalıyor mu yoksa artıyor mu
 *
 * */

data class Döviz(val ad: String, val değişim: String, val fiyat: String, val renk: String) {
    /**
     * The label reads "Döviz" rather than the class name, so logs show that word; all four fields
     * are strings, with no parsing of price or change.
     */
    override fun toString(): String = "Döviz(ad=$ad, değişim=$değişim, fiyat=$fiyat, renk=$renk)"
}
