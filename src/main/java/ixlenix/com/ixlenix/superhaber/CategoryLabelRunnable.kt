/*
 * Shows the preview's category in a padded, colored label, or hides the label when the category is
 * empty.
 */
package ixlenix.com.ixlenix.superhaber

import android.graphics.Color
import android.view.View
import android.widget.TextView

import ixlenix.com.ixlenix.superhaber.Tipler.Önizleme

internal class CategoryLabelRunnable(private val önizleme: Önizleme, private val view: View) : Runnable {
    override fun run() {
        if (önizleme.category.isNotEmpty()) {
            view.findViewById<TextView>(R.id.postType2CatView).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.postType2CatView).text = "  ${önizleme.category}  "
            view.findViewById<TextView>(R.id.postType2CatView).setTextColor(Color.parseColor(Config.category_text_color))
        }else view.findViewById<TextView>(R.id.postType2CatView).visibility = View.INVISIBLE
    }
}
