package ixlenix.com.ixlenix.superhaber

import android.view.View

import ixlenix.com.ixlenix.superhaber.Tipler.ud6nizleme

/**
 * Opens the comment dialog for this preview's id.
 */
internal class YorumClickListener(private val önizleme: ud6nizleme) : View.OnClickListener {
    override fun onClick(v: View?) {
        YorumYuf6neticisi.yorumDiyaloğunuGöster(önizleme.id)
    }
}
