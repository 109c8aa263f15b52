/*
 * Enumerates news kinds with integer codes; the code is a constructor parameter, not a readable
 * property.
 */
package ixlenix.com.ixlenix.superhaber.Tipler

enum class HaberTipi(value: Int) {
    NULL(-1),
    NORMAL(0),
    GALERİ(1),
    VİDEO(2),
    YAZAR(3),
    YÖNLENDİRME(99),
    GAZETE(100),
    MULTİ(101)
}
