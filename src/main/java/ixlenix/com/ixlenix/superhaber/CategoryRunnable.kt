/*
 * Fills the detail view's category label from a preview when run: a non-empty category is shown
 * padded and in the color from Config, an empty one hides the label.
 */
package ixlenix.com.ixlenix.superhaber

import android.graphics.Color
import android.view.View
import android.widget.TextView

import ixlenix.com.ixlenix.superhaber.Tipler.Önizleme

class CategoryRunnable(private val önizleme: Önizleme, val view: View): Runnable {
    override fun run() {
        if (önizleme.category.isNotEmpty()) {
            view.findViewById<TextView>(R.id.postType0CatView).visibility = View.VISIBLE
            // Two spaces pad each side, so category "A" becomes "  A  ".
            view.findViewById<TextView>(R.id.postType0CatView).text = "  ${önizleme.category}  "
            view.findViewById<TextView>(R.id.postType0CatView).setTextColor(Color.parseColor(Config.category_text_color))
        } else {
            // INVISIBLE keeps the label's space in the layout.
            view.findViewById<TextView>(R.id.postType0CatView).visibility = View.INVISIBLE
        }
    }
}
