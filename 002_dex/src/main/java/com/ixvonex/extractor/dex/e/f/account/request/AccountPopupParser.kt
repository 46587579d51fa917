/*
 * Turns the raw JSON text of an account popup response into an AccountInfo JSON response.
 * parseResponse reads the popup's menu items and its active-account header by dotted paths through
 * JsonPathReader. parseChannels scans the items for the first one whose icon type is ACCOUNT_BOX,
 * builds a ChannelInfo from it and stores it in SpUtil. The header supplies name, photo and email,
 * the ChannelInfo supplies the channel and creation fields, and ConfigManager supplies pageId. A
 * missing header and any next-page request both end in handleError.
 */
package com.ixvonex.extractor.dex.e.f.account.request

import android.text.TextUtils
import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.core.feature.config.ConfigManager
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.core.util.JsonParseUtil
import com.ixvonex.extractor.dex.core.util.JsonPathReader
import com.ixvonex.extractor.dex.core.util.SpUtil
import com.ixvonex.extractor.dex.ytb.parse.bean.account.AccountInfo
import com.ixvonex.extractor.dex.ytb.parse.bean.account.channel.ChannelInfo
import com.ixvonex.extractor.dex.ytb.request.fetch.ResponseHandler
import org.json.JSONArray
import org.json.JSONObject

class AccountPopupParser : ResponseHandler() {

    /**
     * result must be JSON object text; JSONObject throws JSONException on anything else, and that
     * exception leaves this method instead of becoming an error response.
     */
    override suspend fun parseResponse(request: JsonObject, result: String): JsonObject? {
        val rootObject = JSONObject(result)
        val rootMap =
            "actions.openPopupAction.popup.multiPageMenuRenderer.sections.multiPageMenuSectionRenderer.items"
        val itemData = JsonPathReader.readPath(rootMap, rootObject)
        // Channel parsing runs before the header check, so the ChannelInfo is already cached in
        // SpUtil even when the header turns out to be missing and an error is returned.
        val channelInfo: ChannelInfo = parseChannels(itemData)
        var headerPath =
            "actions.openPopupAction.popup.multiPageMenuRenderer.header.activeAccountHeaderRenderer"
        val headerJson = JsonPathReader.readPath(headerPath, rootObject)
        // A null or empty header result turns the whole response into error -230000, with the full
        // root JSON text passed along as the result.
        if (android.text.TextUtils.isEmpty(headerJson)) {
            return handleError(
                -230000,
                "activeAccountHeaderRenderer is empty",
                rootObject.toString()
            )
        }

        val headerObject = JSONObject(headerJson)
        val nameMap = "accountName.simpleText"
        val photoMap = "accountPhoto.thumbnails.url"
        val emailMap = "email.simpleText"
        // These paths are read relative to the header object, so they start below
        // activeAccountHeaderRenderer rather than at the root.
        val name = JsonPathReader.readPath(nameMap, headerObject)
        val photo = JsonPathReader.readPath(photoMap, headerObject)
        val email = JsonPathReader.readPath(emailMap, headerObject)

        //保存用户信息
        val accountInfo = AccountInfo()
        accountInfo.name = name
        accountInfo.email = email
        accountInfo.photo = photo
        // pageId comes from ConfigManager, not from this response.
        accountInfo.pageId = ConfigManager.pageId
        accountInfo.hasChannel = channelInfo.hasChannel
        // The creation fields are filled by parseChannels only when the account has no channel;
        // otherwise they keep whatever a new ChannelInfo starts with.
        accountInfo.creationToken = channelInfo.creationToken
        accountInfo.creationSource = channelInfo.creationSource
        accountInfo.creationClickTrackingParams = channelInfo.creationClickTrackingParams
        accountInfo.createToken = channelInfo.createToken
        accountInfo.createClickTrackingParams = channelInfo.createClickTrackingParams
        accountInfo.url = channelInfo.url

        return ResponseBuilder.buildResponse(accountInfo.convertToJson())
    }

    /**
     * This response has a single page, so every next-page request is answered with error -230100
     * and an empty result.
     */
    override suspend fun parseNextPage(request: JsonObject, result: String): JsonObject? {
        return handleError(-230100, "no more", "")
    }

    // Returns the channel state of the first ACCOUNT_BOX item and caches it
    private fun parseChannels(itemData: String): ChannelInfo {
        var channelInfo: ChannelInfo
        // Null or empty item text yields a new ChannelInfo, and nothing is written to SpUtil.
        if (TextUtils.isEmpty(itemData)) {
            channelInfo = ChannelInfo()
        } else {
            // JSONArray throws if itemData is not JSON array text.
            val itemArray = JSONArray(itemData)
            if (itemArray.length() < 0) {
                channelInfo = ChannelInfo()
            } else {
                channelInfo = ChannelInfo()
                var i = 0
                val length = itemArray.length()
                while (i < length) {
                    val item = itemArray.optJSONObject(i)
                    val iconType = "compactLinkRenderer.icon.iconType"
                    // Only the first item whose icon type equals ACCOUNT_BOX is used; the method
                    // returns from inside the loop, so later matches are never examined.
                    if ("ACCOUNT_BOX" == JsonPathReader.readPath(iconType, item)) {
                        val creationTokenMap =
                            "compactLinkRenderer.serviceEndpoint.channelCreationFormEndpoint.channelCreationToken"
                        val channelId = "compactLinkRenderer.navigationEndpoint.browseEndpoint.browseId"
                        val creationToken = JsonPathReader.readPath(creationTokenMap, item)
                        val browseId = JsonPathReader.readPath(
                            channelId,
                            item
                        )
                        channelInfo = ChannelInfo()
                        // The account counts as having no channel only when browseId is empty and
                        // a creation token exists. For example, an empty browseId with a token
                        // gives hasChannel false and fills the creation fields, while a present
                        // browseId, or an empty browseId with no token, gives hasChannel true.
                        if (TextUtils.isEmpty(browseId) && !TextUtils.isEmpty(creationToken)) {
                            channelInfo.hasChannel = false
                            val creationClickTrackingParams =
                                "compactLinkRenderer.serviceEndpoint.clickTrackingParams"

                            val url =
                                "compactLinkRenderer.serviceEndpoint.commandMetadata.webCommandMetadata.apiUrl"
                            val settingsSource = JsonPathReader.readPath(
                                "compactLinkRenderer.serviceEndpoint.channelCreationFormEndpoint.source",
                                item
                            )
                            val settingsToken = creationToken
                            val settingsClick = JsonPathReader.readPath(
                                creationClickTrackingParams,
                                item
                            )
                            val settingsUrl = JsonPathReader.readPath(url, item)
                            channelInfo.creationToken = settingsToken
                            channelInfo.creationSource = settingsSource
                            channelInfo.creationClickTrackingParams = settingsClick
                            channelInfo.url = settingsUrl
                        } else {
                            channelInfo.hasChannel = true
                        }
                        // Caching happens only on a match, for both channel states, storing the
                        // Gson-style JSON of channelInfo under "channel_info_ua_key".
                        SpUtil.put(
                            "channel_info_ua_key",
                            JsonParseUtil.toJson(channelInfo)
                        )
                        return channelInfo
                    } else {
                        i++
                    }
                }
            }
        }
        // Reached only when the input was empty or no item matched ACCOUNT_BOX, so the default
        // ChannelInfo returned here is never cached.
        return channelInfo
    }

    /**
     * Both failure paths in this class come through here, wrapping the code, message and raw
     * result with ResponseBuilder.buildError.
     */
    override suspend fun handleError(
        errorCode: Int,
        message: String,
        result: String
    ): JsonObject? {
        return ResponseBuilder.buildError(errorCode, message, result)
    }
}
