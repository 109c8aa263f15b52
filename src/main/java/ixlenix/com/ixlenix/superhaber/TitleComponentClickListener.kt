/*
 * Handles taps on a list component's title: a tap calls AppSelect.openEditSearch() only when the
 * component's params contain "edit_search_text_on_tap", and otherwise does nothing.
 */
package ixlenix.com.ixlenix.superhaber

import android.view.View
import ixlenix.com.ixlenix.superhaber.Tipler.ListComponent
import ixlenix.com.superhaber.AppSelect

internal class TitleComponentClickListener(private val component: ListComponent) : View.OnClickListener {


    override fun onClick(v: View) {
        if (component.params.contains("edit_search_text_on_tap"))
            AppSelect.openEditSearch()
    }
}
