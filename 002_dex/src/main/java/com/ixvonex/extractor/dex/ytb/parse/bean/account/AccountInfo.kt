/*
 * Holds the logged-in account's profile fields, its channel flag and the creation and create token
 * fields, which are carried through unchanged, and maps them to and from JSON under matching keys.
 */
package com.ixvonex.extractor.dex.ytb.parse.bean.account

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IAccountInfo
import com.ixvonex.extractor.dex.core.util.JsonUtils

/** The logged-in account, as its menu shows it, and the state of its channel. */
class AccountInfo : IAccountInfo {
    /**
     * Every field defaults to empty or false, so an account read from sparse JSON still serializes
     * every key.
     */
    var name: String = ""
    var email: String = ""
    var photo: String = ""
    var pageId: String = ""
    var hasChannel: Boolean = false
    var url: String = ""
    var creationToken: String = ""
    var creationSource: String = ""
    var creationClickTrackingParams: String = ""
    var createToken: String = ""
    var createClickTrackingParams: String = ""

    /**
     * Writes all eleven fields flat under the names convertFromJson reads, so this output must be
     * wrapped under "content" before it can be read back.
     */
    fun convertToJson(): JsonObject = JsonObject().apply {
        addProperty("name", name)
        addProperty("email", email)
        addProperty("photo", photo)
        addProperty("pageId", pageId)
        addProperty("hasChannel", hasChannel)
        addProperty("url", url)
        addProperty("creationToken", creationToken)
        addProperty("creationSource", creationSource)
        addProperty("creationClickTrackingParams", creationClickTrackingParams)
        addProperty("createToken", createToken)
        addProperty("createClickTrackingParams", createClickTrackingParams)
    }

    companion object {
        /** Reads the data of an account answer: the account is its "content". */
        fun convertFromJson(data: JsonObject?): AccountInfo? {
            // Null data, or data without a content object, gives null; the fields are read from
            // content, not from data itself.
            val content = JsonUtils.getJsonObject(data, "content") ?: return null
            return AccountInfo().apply {
                name = JsonUtils.getString(content, "name")
                email = JsonUtils.getString(content, "email")
                photo = JsonUtils.getString(content, "photo")
                pageId = JsonUtils.getString(content, "pageId")
                // hasChannel is read as a boolean, unlike the other ten fields, which are all
                // strings.
                hasChannel = JsonUtils.getBoolean(content, "hasChannel")
                url = JsonUtils.getString(content, "url")
                creationToken = JsonUtils.getString(content, "creationToken")
                creationSource = JsonUtils.getString(content, "creationSource")
                creationClickTrackingParams = JsonUtils.getString(content, "creationClickTrackingParams")
                createToken = JsonUtils.getString(content, "createToken")
                createClickTrackingParams = JsonUtils.getString(content, "createClickTrackingParams")
            }
        }
    }
}
