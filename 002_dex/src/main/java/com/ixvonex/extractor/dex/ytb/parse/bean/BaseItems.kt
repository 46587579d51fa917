/*
 * Turns a list's JSON array into typed items, routing each object by its contentType to the
 * matching reader and keeping array order; non-objects, unknown types and items a reader rejects
 * are dropped.
 */
package com.ixvonex.extractor.dex.ytb.parse.bean

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IBaseItem
import com.ixvonex.extractor.dex.core.util.JsonUtils
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.ChannelItem
import com.ixvonex.extractor.dex.ytb.parse.bean.playlist.PlaylistItem
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoItem

/** The videos, channels and playlists of a list's JSON array, each by its contentType; others are skipped. */
fun convertBaseItems(content: JsonElement?): List<IBaseItem> =
    content?.takeIf { it.isJsonArray }?.asJsonArray?.filterIsInstance<JsonObject>()?.mapNotNull {
        // Matching is exact and case-sensitive, so any other value drops that element instead of
        // failing the whole list.
        when (JsonUtils.getString(it, "contentType")) {
            "videoItem" -> VideoItem.convertFromJson(it)
            "channelItem" -> ChannelItem.convertFromJson(it)
            "playlistItem" -> PlaylistItem.convertFromJson(it)
            else -> null
        }
    } ?: emptyList()
