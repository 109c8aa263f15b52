/*
 * Serializable value type holding yazarAdı, an optional yazarResmi, yazarId and mail.
 */
package ixlenix.com.ixlenix.superhaber.Tipler

import java.io.Serializable

data class Yazar (val yazarAdı : String, val yazarResmi: String?, val yazarId : String, val mail: String) :
    Serializable
