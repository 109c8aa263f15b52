/*
 * Immutable value holding two integers, postType and type.
 */
package ixlenix.com.superhaber.Tipler

data class PostPageType(val postType : Int, val type : Int)
