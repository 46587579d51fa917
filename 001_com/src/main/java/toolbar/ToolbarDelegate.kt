package toolbar

import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import leading.LeadingAction
import trailing.TrailingAction

/** What a page's toolbar shows and does: its title, its logo, search and notifications. */
interface ToolbarDelegate {
    fun title(): LiveData<String>
    fun onLogoClick(view: View)
    fun onNotificationClick(view: View, fm: FragmentManager)
    fun leading(): LeadingAction
    fun onSearchClick(view: View, fm: FragmentManager)
    fun trailing(): TrailingAction
}
