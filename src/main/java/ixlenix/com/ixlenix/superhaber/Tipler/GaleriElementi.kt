/*
 * Mutable gallery item record; every field is a var and can change after construction.
 */
package ixlenix.com.ixlenix.superhaber.Tipler

data class GaleriElementi(var resimLinki:String, var açıklama: String, var webLinki: String, var aspectRatio: Double, var video: String)
