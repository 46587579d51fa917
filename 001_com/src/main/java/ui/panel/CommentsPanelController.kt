/*
 * Opens, hides and removes the comments panel and the playlist panel inside a host fragment,
 * handing every fragment transaction to PanelHelper. Comments slide from the bottom and the
 * playlist from the top. For playlist items, a panel is shown or updated only when loaded playlist
 * info exists whose id matches the item's playlistId.
 */
package ui.panel

import androidx.fragment.app.Fragment

import content.ContentType

import free.tube.premium.mariodev.tuber.R
import free.tube.premium.mariodev.tuber.ptoapp.comment.ui.CommentsFragment
import free.tube.premium.mariodev.tuber.ptoapp.comment.ui.CommentsViewModel

import queue.BaseItem
import queue.PlaylistItem
import queue.VideoItem

import stream.StreamInfo

import detail.CommentableInfo

import track.Tracker

import playlistmodel.PlaylistInfoModel

import event.Event

import playlistpanel.PlaylistPanelFragment

class CommentsPanelController(fragment: Fragment) {
    private val panelHelper = PanelHelper(fragment)

    /**
     * Pops the whole child back stack, then hides comments; the playlist panel is not hidden here.
     */
    fun closeAll() {
        panelHelper.clearPanelBackStack()
        hideComments()
    }

    fun isCommentsShown(): Boolean {
        return panelHelper.isPanelShown(R.id.v_comments_container)
    }

    /**
     * Closes at most one panel per call, comments before playlist, and reports whether anything
     * closed.
     */
    fun closeTopPanel(): Boolean {
        if (isCommentsShown()) {
            hideComments()
            return true
        }

        if (panelHelper.isPanelShown(R.id.v_playlist_container)) {
            hidePlaylistPanel()
            return true
        }
        return false
    }

    fun hideComments() {
        panelHelper.hidePanel(R.id.v_comments_container, false)
    }

    fun hidePlaylistPanel() {
        panelHelper.hidePanel(R.id.v_playlist_container, true)
    }

    fun isSupportedItem(item: BaseItem?): Boolean = item is VideoItem

    fun onCommentsRequested(item: BaseItem?, info: StreamInfo) {
        // After removal the next showComments builds a new CommentsFragment instead of revealing
        // the old one.
        panelHelper.removePanel(R.id.v_comments_container)
    }

    fun hideAllPanels() {
        panelHelper.removePanel(R.id.v_comments_container)
        panelHelper.removePanel(R.id.v_playlist_container)
    }

    fun showComments(title: String?, info: StreamInfo?, forceRecreate: Boolean) {
        if (info == null || title.isNullOrEmpty()) return
        if (info !is CommentableInfo) return

        // An existing panel is not rebuilt, since showPanel gets its default forceRecreate of
        // false; the flag resets the open fragment's sort to Default and sets sortByLate on a
        // newly made panel.
        if (forceRecreate) {
            val fragItem = panelHelper.findPanel(R.id.v_comments_container)
            if (fragItem != null && fragItem is CommentsFragment) {
                fragItem.vm.sortTypeEvent.p(Event(CommentsViewModel.SortType.Default))
            }
        }

        panelHelper.showPanel(R.id.v_comments_container, false) {
            CommentsPanelFactory(
                streamTitle = title,
                streamInfo = info,
                sortByLate = forceRecreate
            )
        }
    }

    // 打开播放列表面板
    fun showPlaylistPanel(
        item: BaseItem?,
        info: StreamInfo?,
        forceRecreate: Boolean
    ): Fragment? {
        // Returns null when no panel is shown: no view yet, a missing or unavailable item,
        // unmatched playlist info, or an item that is neither PlaylistItem nor VideoItem.
        if (!panelHelper.isViewReady()) return null
        if (item == null || item.isUnavailable()) return null

        if (item is PlaylistItem) {
            val result = CommentableInfo.getResult(info)
            if (result == null || result.playlistInfo == null || !result.isLoaded() ||
                result.playlistInfo.id != item.playlistId() // 检查 ID 是否对的上
            ) {
                return null
            }

            return panelHelper.showPanel(R.id.v_playlist_container, true, forceRecreate) {
                PlaylistPanelFactory(playlistInfo = result, itemFromQueue = item)
            }
        }
        if (item !is VideoItem) return null

        return panelHelper.showPanel(R.id.v_playlist_container, true, forceRecreate) {
            PlaylistPanelFactory(playlistItem = item)
        }
    }

    fun togglePlaylist(item: BaseItem?, info: StreamInfo?) {
        val isShown = panelHelper.isPanelShown(R.id.v_playlist_container)
        // isSupportItem is null, not false, when item is null, and is logged that way.
        val isSupportItem = item?.let { isSupportedItem(it) }
        if (isShown) {
            Tracker.logPlaylistToggle(
                isSupportItem,
                false,
                ContentType.VideoDetail.key()
            )
            hidePlaylistPanel()
        } else {
            Tracker.logPlaylistToggle(
                isSupportItem,
                true,
                ContentType.VideoDetail.key()
            )

            showPlaylistPanel(item, info, false)
        }
    }

    fun updatePlaylist(
        item: BaseItem?,
        info: StreamInfo?,
        autoOpen: Boolean,
        playlistInfoModel: PlaylistInfoModel
    ) {
        // An open panel is rebuilt when the item is null, the model is invalid, or the panel does
        // not accept the item.
        var forceRecreate = false
        val playlistPanel =
            panelHelper.findPanel(R.id.v_playlist_container) as PlaylistPanelFragment?
        if (playlistPanel != null) {
            if (!(item != null && playlistInfoModel.isValid && playlistPanel.accepts(item))) {
                forceRecreate = true
            }
        }

        // Read before the removal below, so it reflects the panel as it was on entry.
        val isShown = panelHelper.isPanelShown(R.id.v_playlist_container)
        if (forceRecreate && playlistPanel != null) {
            panelHelper.removePanel(R.id.v_playlist_container)
        }

        if (!playlistInfoModel.isValid) return

        if (autoOpen && (forceRecreate || !isShown)) {
            val shownPanel = showPlaylistPanel(item, info, forceRecreate)
            // showPanel returns the replaced panel, not the new one, so this continues only when
            // the existing hidden panel was shown again; after a forced removal or with no prior
            // panel it returns null and the new panel relies on its factory arguments.
            if (shownPanel == null || shownPanel != playlistPanel) return
        }

        // A kept panel is updated in place, using the same id check as showPlaylistPanel for
        // playlist items.
        if (playlistPanel != null && !forceRecreate) {
            if (item is PlaylistItem) {
                val result = CommentableInfo.getResult(info)
                if (result != null && result.playlistInfo != null && result.isLoaded() &&
                    result.playlistInfo.id == item.playlistId() // 检查 ID 是否对的上
                ) {
                    playlistPanel.updateWithPlaylist(result.playlistInfo, item)
                }
            } else {
                playlistPanel.updateItem(item)
            }
        }
    }

    fun updatePlaylistIndex(
        item: BaseItem?,
        info: StreamInfo?, index: Int,
        autoOpen: Boolean,
        playlistInfoModel: PlaylistInfoModel
    ) {
        val playlistPanel =
            panelHelper.findPanel(R.id.v_playlist_container) as PlaylistPanelFragment?
        if (playlistPanel != null) {
            // Nothing happens without an open playlist panel; autoOpen only reaches the index
            // update, and the follow-up updatePlaylist never auto-opens.
            playlistPanel.setPlaylistIndex(index, autoOpen)
            updatePlaylist(item, info, false, playlistInfoModel)
        }
    }

}
