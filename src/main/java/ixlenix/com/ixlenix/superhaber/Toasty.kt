package ixlenix.com.ixlenix.superhaber

import android.content.Context
import android.widget.Toast

/** Toasts that show themselves: makeText builds the toast and shows it at once. */
object Toasty {
    /**
     * Nothing is returned, so a caller cannot cancel or keep the shown toast.
     */
    fun makeText(context: Context, text: String, duration: Int) {
        Toast.makeText(context, text, duration).show()
    }
}
