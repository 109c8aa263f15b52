/*
 * Click listener that opens its stored link through Paylaş.urlAç.
 */
package ixlenix.com.ixlenix.superhaber

import android.view.View

class SosyalMedyaTiklama(val link :String) :View.OnClickListener{

    override fun onClick(view: View?) {

        Paylaş.urlAç(link,MainActivity.activity)

    }

}
