/*
 * Pairs a postId and videoLink with two ViewGroup references.
 */
package ixlenix.com.ixlenix.superhaber.Tipler

import android.view.ViewGroup

data class Streamable(val postId:String, val videoLink: String, val layoutVideoView:ViewGroup, val fullVideoView:ViewGroup)
