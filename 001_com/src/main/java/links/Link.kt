package links

import android.net.Uri
import deeplink.DeepLinkRouter

object Link {
    enum class LinkKind { STREAM }

    /** The kind of link [uri] is, null for a link the app does not open. */
    fun kindOf(uri: Uri): LinkKind? = if (DeepLinkRouter.videoId(uri) != null) LinkKind.STREAM else null
}
