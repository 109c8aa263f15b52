/*
 * Serializable value type with a title, a link, headline text and four color ints.
 */
package ixlenix.com.ixlenix.superhaber.Tipler

import java.io.Serializable

/**
 * post_id is the only nullable field.
 */
data class SonDakika (
    val title : String,
    val link: String,
    val post_id: String?,
    val headline: String,
    val headline_text_color:Int,
    val headline_background_color: Int,
    val title_text_color:Int,
    val lane_color : Int) : Serializable
