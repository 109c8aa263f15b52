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

data class Döviz(val ad: String, val değişim: String, val fiyat: String, val renk: String)
