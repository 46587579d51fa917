/*
 * Shows the comments panel in a host fragment's child container through a PanelHelper. A
 * CommentsPanelFactory is given the URL, list parameters, comment count and sort-type flows. When
 * input should open at once and a comments panel is already there, a ShowInput event is posted to
 * that panel's view model before the helper is asked to show the panel.
 */
package app.panel

import androidx.fragment.app.Fragment
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.comment.IBusinessCommentSortType
import events.Event
import free.tube.premium.mariodev.tuber.R
import free.tube.premium.mariodev.tuber.ptoapp.comment.ui.CommentsFragment
import free.tube.premium.mariodev.tuber.ptoapp.comment.ui.CommentsViewModel
import kotlinx.coroutines.flow.StateFlow

class CommentsController(fragment: Fragment) {
    private val panelHelper = PanelHelper(
        fragment
    )

    fun showComments(
        url: String?,
        commentListParams: String?,
        autoShowInput: Boolean,
        commentCount: StateFlow<String>,
        sortTypes: StateFlow<List<IBusinessCommentSortType>>
    ) {
        // Both strings must be non-null and non-empty. Otherwise the call does nothing, not even
        // the ShowInput event.
        if (url != null && url.isNotEmpty() && commentListParams != null && commentListParams.isNotEmpty()) {
            if (autoShowInput) {
                // findPanel returns null for an empty container or a replaced panel, so the event
                // reaches only a live CommentsFragment.
                panelHelper.findPanel(R.id.v_comments_container)?.let {
                    if (it is CommentsFragment) {
                        (it.vm as CommentsViewModel)
                            .getUiEvents()
                            .p(Event(CommentsViewModel.UiEvent.ShowInput))
                    }
                }
            }
            panelHelper.showPanel(
                R.id.v_comments_container,
                false,
                false,
                CommentsPanelFactory(
                    url,
                    commentListParams,
                    autoShowInput,
                    commentCount,
                    sortTypes
                )
            )
        }
    }
}
