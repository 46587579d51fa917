package deeplink

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentManager
import free.tube.premium.mariodev.tuber.ptoapp.player.MainPlayer
import links.Link
import player.PlayerManager
import util.MiniPlayerNavigator

/** Links that open the app: a stream link starts its player. */
object DeepLinkRouter {
    const val KEY_LINK_TYPE = "key_link_type"
    const val KEY_LINK_URL = "key_link_url"

    /** Marks a link intent with the kind of link and its url, for the screen that opens it. */
    fun prepare(intent: Intent?) {
        val data = intent?.data ?: return
        if (intent.action != Intent.ACTION_VIEW || intent.hasExtra(KEY_LINK_TYPE)) return
        val kind = Link.kindOf(data) ?: return
        intent.putExtra(KEY_LINK_TYPE, kind).putExtra(KEY_LINK_URL, data.toString())
    }

    /** Opens the link the intent carries, once: the intent forgets it afterwards. */
    fun dispatch(activity: Activity, fragmentManager: FragmentManager, intent: Intent?) {
        if (intent?.getSerializableExtra(KEY_LINK_TYPE) != Link.LinkKind.STREAM) return
        val url = intent.getStringExtra(KEY_LINK_URL)
        intent.removeExtra(KEY_LINK_TYPE)
        PlayerManager.start(activity, MainPlayer.PlayerKind.VIDEO, url)
        MiniPlayerNavigator.openMiniPlayer(fragmentManager, MainPlayer.PlayerKind.VIDEO)
    }

    internal fun videoId(uri: Uri): String? = when {
        uri.host?.endsWith("youtu.be") == true -> uri.pathSegments.firstOrNull()
        uri.path == "/watch" -> uri.getQueryParameter("v")
        uri.pathSegments.size == 2 && uri.pathSegments[0] in setOf("shorts", "embed", "live") -> uri.pathSegments[1]
        else -> null
    }?.takeIf { it.isNotBlank() }
}
