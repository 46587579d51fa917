package com.ixvonex.extractor.dex.engine.service.variable.content

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.core.login.LoginCookieManager
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.core.util.JsonUtils
import com.ixvonex.extractor.dex.request2.TagCache

/**
 * The "variableParams" service: what changes from request to request with the user's session.
 * Its content is whether a user is logged in (the host handed a login cookie), the headers a
 * logged-in request adds (the account index the site gave) and further cookies (none).
 */
class VariableContentRequest(private val params: JsonObject) {

    suspend fun fetchJson(): JsonObject {
        val login = LoginCookieManager.getLoginCookie() != null
        val content = JsonObject().apply {
            addProperty("isLogin", login)
            addProperty("fromService", JsonUtils.getString(params, "fromService"))
            add("header", JsonObject().apply {
                if (login) addProperty("x-goog-authuser", TagCache.getInstance()[TagCache.authUser] as? String ?: "0")
            })
            add("cookie", JsonObject())
        }
        return ResponseBuilder.buildSuccess(content)
    }
}
