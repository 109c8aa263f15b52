/*
 * On click, passes the preview's id to YorumYöneticisi.yorumDiyaloğunuGöster.
 */
package ixlenix.com.ixlenix.superhaber

import android.view.View

import ixlenix.com.ixlenix.superhaber.Tipler.Önizleme

class YorumClickListener(val önizleme: Önizleme): View.OnClickListener {
    override fun onClick(view: View?) {
        YorumYöneticisi.yorumDiyaloğunuGöster(önizleme.id)
    }
}
