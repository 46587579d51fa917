/*
 * Parses a suggestion response into a success envelope holding an empty historyList and an
 * associateList of suggestion strings. Any failure becomes a -140000 error, and next-page requests
 * always fail.
 */
package com.ixvonex.extractor.dex.search

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.ytb.request.fetch.ResponseHandler
import org.json.JSONArray

/**
 * 联想词解析
 */
class SuggestionParser : ResponseHandler() {
    override suspend fun parseResponse(param: JsonObject, response: String): JsonObject {
        var res = response
        // Only res is stripped; the window.google.ac.h check below tests the original response.
        if (res.startsWith(")]}'")) {
            res = res.removePrefix(")]}'")
        }
        // A response starting with this text returns empty lists instead of an error.
        if (response.startsWith("window.google.ac.h")) {
            return ResponseBuilder.successResponse(
                JsonObject().apply {
                    add("historyList", JsonArray())
                    add("associateList", JsonArray())
                }
            )
        }
        val associateList = JsonArray()
        try {
            // Only nested arrays count. For ["q", [["one", 0], ["two", 0]]] the leading string is
            // skipped and the result is ["one", "two"], taken from index 0 of each inner array.
            JSONArray(res).let {
                if (it.length() <= 0) {
                    return handleError(-140000, "res is empty", response)
                }
                for (i in 0 until it.length()) {
                    val element = it.get(i)
                    if (element is JSONArray) {
                        if (element.length() > 0) {
                            for (j in 0 until element.length()) {
                                element.get(j).let { ele ->
                                    if (ele is JSONArray) {
                                        // A first item that is not a string throws
                                        // ClassCastException, which the catch below turns into an
                                        // error.
                                        val asso = ele.get(0) as String
                                        associateList.add(asso)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Parse failures and cast failures alike report only the exception's class name as the
            // message.
            return handleError(-140000, "${e::class.java.simpleName}", response)
        }

        return ResponseBuilder.successResponse(
            JsonObject().apply {
                add("historyList", JsonArray())
                add("associateList", associateList)
            }
        )

    }

    override suspend fun parseNextPage(param: JsonObject, response: String): JsonObject {
        // Every next-page request returns -140100 with an empty response.
        return handleError(-140100, "no more", "")
    }

    override suspend fun handleError(code: Int, msg: String, response: String): JsonObject {
        return ResponseBuilder.errorResponse(
            code, msg, response,
            JsonArray()
        )
    }


}
