/*
 * Part of the stand-in video site (see SiteServer): its data, loaded fresh from
 * /standin/site.json for each server, and changed by the writes it answers.
 */
package standin.site

import com.google.gson.Gson

class SiteState {
    class Account {
        var name = ""; var email = ""; var channel = ""; var cookie = ""; var pageId = ""; var sessionIndex = ""
    }

    class Link { var title = ""; var url = "" }

    class Channel {
        var id = ""; var title = ""; var handle = ""; var subscribers = 0L; var description = ""
        var joined = ""; var views = 0L; var links = mutableListOf<Link>()
    }

    class Video {
        var id = ""; var title = ""; var channel = ""; var seconds = 0; var views = 0L
        var published = ""; var description = ""; var trending = ""
        /** Age-restricted: its player asks for the age check, or the embedded player, first. */
        var restricted = false
    }

    class Playlist {
        var id = ""; var title = ""; var channel = ""; var videos = mutableListOf<String>()
        var privacy = "PUBLIC"; var views = 0L
    }

    class Comment {
        var id = ""; var video = ""; var author = ""; var text = ""; var likes = 0; var published = ""
        var replies = mutableListOf<Comment>()
    }

    class Notification {
        var id = ""; var channel = ""; var video = ""; var comment = ""; var reply = ""; var text = ""
        var published = ""; var hidden = false; var read = false
    }

    var account = Account()
    var channels = mutableListOf<Channel>()
    var videos = mutableListOf<Video>()
    var playlists = mutableListOf<Playlist>()
    var comments = mutableListOf<Comment>()
    var notifications = mutableListOf<Notification>()
    var unseen = 0
    var history = mutableListOf<String>()
    var historyPaused = false
    var subscriptions = mutableListOf<String>()
    var liked = mutableListOf<String>()
    var disliked = mutableListOf<String>()
    var watchLater = mutableListOf<String>()
    var likedPlaylists = mutableListOf<String>()
    var suggestions = mutableListOf<String>()
    var likedComments = mutableSetOf<String>()
    var dislikedComments = mutableSetOf<String>()
    /** Channels whose notifications the user turned off. */
    var mutedChannels = mutableSetOf<String>()
    /** Videos the user is not interested in; they leave the feeds. */
    var notInterested = mutableSetOf<String>()
    /** Seconds watched, by video. */
    var watchTime = mutableMapOf<String, Int>()
    private var nextId = 1

    fun channel(id: String): Channel? = channels.firstOrNull { it.id == id }
    fun video(id: String): Video? = videos.firstOrNull { it.id == id }
    fun playlist(id: String): Playlist? = playlists.firstOrNull { it.id == id }

    /** A comment or a reply, with the thread it is in. */
    fun comment(id: String): Pair<Comment, Comment>? {
        for (thread in comments) {
            if (thread.id == id) return thread to thread
            thread.replies.firstOrNull { it.id == id }?.let { return it to thread }
        }
        return null
    }

    fun newId(prefix: String) = prefix + "new" + nextId++

    companion object {
        fun load(): SiteState = SiteState::class.java.getResourceAsStream("/standin/site.json")!!
            .reader().use { Gson().fromJson(it, SiteState::class.java) }
    }
}
