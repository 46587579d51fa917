package toolbarfactory

import leading.LeadingAction
import trailing.TrailingAction

/** The toolbar the main tabs share. */
object ToolbarActions {
    /** The unseen-notification count on the bell: none at 0, 99+ from 100. */
    fun countText(count: Int): String = when {
        count <= 0 -> ""
        count < 100 -> count.toString()
        else -> "99+"
    }

    fun leadingAction() = LeadingAction.LOGO

    fun trailingAction() = TrailingAction.SEARCH_AND_NOTIFICATIONS
}
