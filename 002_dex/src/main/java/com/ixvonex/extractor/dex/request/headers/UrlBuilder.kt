package com.ixvonex.extractor.dex.request.headers

import com.ixvonex.extractor.dex.runtime.HotFixRuntime as HotFixLogProvider

object UrlBuilder {

    @JvmStatic
    fun ensureHttps(url: String, tag: String): String {
        val temp = if (url.startsWith("https://m.")) {
            url.replace("https://m.", "https://www.")
        } else {
            url
        }
        if (!temp.startsWith("http")) {
            HotFixLogProvider.analytics().log(
                "url_check",
                "type" to "url",
                "url" to url,
                "tag" to tag
            )
            return "https://$temp"
        }
        return temp
    }

    @JvmStatic
    fun normalizeYoutubeUrl(url: String, tag: String): String {
        var temp = url
        when {
            temp.startsWith("https://m.youtube.com/") ->
                temp = temp.replace("https://m.youtube.com/", "https://www.youtube.com/")

            temp.startsWith("http://m.youtube.com/") ->
                temp = temp.replace("http://m.youtube.com/", "https://www.youtube.com/")

            temp.startsWith("http://youtu.be/") ->
                temp = temp.replace("http://youtu.be/", "https://www.youtube.com/watch?v=")

            temp.startsWith("http://Youtu.be/") ->
                temp = temp.replace("http://Youtu.be/", "https://www.youtube.com/watch?v=")

            temp.startsWith("http://Youtube.com/") ->
                temp = temp.replace("http://Youtube.com/", "https://www.youtube.com/")

            temp.startsWith("https://youtu.be/") ->
                temp = temp.replace("https://youtu.be/", "https://www.youtube.com/watch?v=")

            temp.startsWith("http://youtube.com/") ->
                temp = temp.replace("http://youtube.com/", "https://www.youtube.com/")

            temp.startsWith("https://youtube.com/shorts/") ->
                temp = temp.replace("https://youtube.com/shorts/", "https://www.youtube.com/watch?v=")
                    .replace("?feature=share", "")

            temp.startsWith("https://youtube.com/") ->
                temp = temp.replace("https://youtube.com/", "https://www.youtube.com/")

            // Keeps the host and path as given and only swaps the scheme.
            temp.startsWith("vnd.youtube://www.youtube.com/watch?v=") ->
                temp = temp.replace("vnd.youtube://", "https://")

            temp.startsWith("vnd.youtube://") ->
                temp = temp.replace("vnd.youtube://", "https://www.youtube.com/watch?v=")

            temp.startsWith("vnd.youtube:") ->
                temp = temp.replace("vnd.youtube:", "https://www.youtube.com/watch?v=")

            temp.startsWith("https://www.youtube.com/shorts/") ->
                temp = temp.replace(
                    "https://www.youtube.com/shorts/",
                    "https://www.youtube.com/watch?v="
                )
                    .replace("?feature=share", "")

            temp.startsWith("https://www.pornflip.com/v/") ->
                temp = temp.replace(
                    "https://www.pornflip.com/v/",
                    "https://www.youtube.com/watch?v="
                )

            temp.startsWith("https://www.youtube.com/embed/") && temp.contains("?") ->
                temp = temp.indexOf('?').run {
                    temp.substring(0, this)
                        .replace("https://www.youtube.com/embed/", "https://www.youtube.com/watch?v=")
                }

            temp.startsWith("https://www.youtube.com/embed/") ->
                temp = temp.replace("https://www.youtube.com/embed/", "https://www.youtube.com/watch?v=")
            temp.startsWith("http://www.youtube.com/watch?v=") ->
                temp = temp.replace("http://www.youtube.com/watch?v=", "https://www.youtube.com/watch?v=")

            // Only "?autoplay=1" is removed. For "/v/ID?x=1" the result "watch?v=ID?x=1" is later
            // turned into "watch?v=ID&x=1" by the query join below.
            temp.startsWith("https://www.youtube.com/v/") -> {
                temp = temp.replace("https://www.youtube.com/v/", "https://www.youtube.com/watch?v=")
                    .replace("?autoplay=1", "")
            }

            temp.startsWith("https://music.youtube.com/watch?v=") ->
                temp = temp.replace(
                    "https://music.youtube.com/watch?v=",
                    "https://www.youtube.com/watch?v="
                )
                    .run {
                        if (contains("&")) {
                            indexOf('&').run {
                                substring(0, this)
                            }
                        } else {
                            this
                        }
                    }
        }
        // A short link's own query ("youtu.be/ID?si=x") now follows "watch?v=ID": it joins the
        // query with "&", so v stays the id.
        val query = temp.indexOf('?')
        if (query >= 0) temp = temp.substring(0, query + 1) + temp.substring(query + 1).replace('?', '&')
        // Results that are not a desktop watch URL, such as a playlist page, are still returned
        // but reported with both the original and the rewritten URL.
        if (!temp.startsWith("https://www.youtube.com/watch")) {
            HotFixLogProvider.analytics().log(
                "url_check",
                "type" to "video",
                "url" to url,
                "new_url" to temp,
                "tag" to tag
            )

        }
        return temp
    }

}
