/*
 * Describes the notification-list request. It names the service and hands params to
 * NotificationListConfig for dispatch. It turns the reply's content array into notification items
 * through NotificationItem.convertFromJson, dropping entries that fail to convert.
 */
package com.ixvonex.extractor.dex.notification.list.request

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.notification.INotificationItem
import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestNotificationListParam
import com.ixvonex.extractor.dex.request.RequestHandler as RequestAction
import com.ixvonex.extractor.dex.request.base.RequestProvider
import com.ixvonex.extractor.dex.notification.list.NotificationListConfig
import com.ixvonex.extractor.dex.core.response.ListParser
import com.ixvonex.extractor.dex.core.response.ResponseParser
import com.ixvonex.extractor.dex.ytb.parse.bean.notification.NotificationItem

class NotificationListAction : RequestAction<IRequestNotificationListParam, List<INotificationItem>> {
    override val serviceName: String = "notification.list"

    override fun createProcessor(params: JsonObject): RequestProvider {
        return NotificationListConfig(params)
    }

    override fun parseContent(content: JsonElement?): List<INotificationItem> {
        // Missing content gives an empty list rather than an error.
        if (content == null) return emptyList()
        val array = content.asJsonArray ?: return emptyList()
        val result = ArrayList<INotificationItem>()
        array.forEach {
            // Each element is read as a JSON object; items the converter returns null for are
            // skipped, so three elements with one null give a list of two.
            val tmp = NotificationItem.convertFromJson(it.asJsonObject)
            if (tmp != null) {
                result.add(tmp)
            }
        }
        // A read-only copy is returned instead of the ArrayList itself.
        return result.toList()
    }

    override fun createResponse(): ResponseParser<List<INotificationItem>> {
        return ListParser()
    }
}
