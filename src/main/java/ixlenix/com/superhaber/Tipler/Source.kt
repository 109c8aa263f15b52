/*
 * Serializable immutable record of link, name, icon, navigation flag and table id.
 */
package ixlenix.com.superhaber.Tipler

import java.io.Serializable

data class Source(val link:String, val name:String, val icon:String, val can_navigate:Boolean, val table_id:String):Serializable
