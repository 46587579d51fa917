/*
 * Builds a notification menu option from a Gson JsonObject and stores it as a data class.
 * convertFromJson reads the top-level fields and parses the nested params and endpoint strings as
 * JSON. It then wraps the values in an anonymous INotificationItemOption. The secondary
 * constructor copies each property into the data class and keeps the source object in a field that
 * serialization skips.
 */
package com.ixvonex.extractor.host.host_interface.ytb_data.business_type.notifacation

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.notification.INotificationItemOption
import com.ixvonex.extractor.host.host_interface.ytb_data.JsonParserUtil
import com.ixvonex.extractor.host.host_interface.ytb_data.getString

data class BusinessNotificationItemOption(
    override val iconType: String,
    override val title: String,
    override val optionUrl: String,
    override val clickTrackingParams: String,
    override val serializedOptOut: String,
    override val endpoint: String
) : IBusinessNotificationItemOption {

    constructor(notificationItemOption: INotificationItemOption) : this(
        notificationItemOption.iconType,
        notificationItemOption.title,
        notificationItemOption.optionUrl,
        notificationItemOption.clickTrackingParams,
        notificationItemOption.serializedOptOut,
        notificationItemOption.endpoint
    ) {
        this@BusinessNotificationItemOption.notificationItemOption = notificationItemOption
    }
    @Transient
    override lateinit var notificationItemOption: INotificationItemOption

    companion object {
        fun convertFromJson(content: JsonObject): BusinessNotificationItemOption {
            val type = content.getString("type")
            val optionTitle = content.getString("title")
            // The params value is nested JSON held in a string, so it is parsed before url,
            // endpoint and clickTrackingParams are read from it.
            val params = JsonParserUtil.asJsonObject(content.getString("params"))
            val url = params.getString("url")
            val endpoint = params.getString("endpoint")
            val optionClickTrackingParams = params.getString("clickTrackingParams")
            // The endpoint is also nested JSON, and the opt-out token and the interaction request
            // are both read from its parsed form.
            val endpointEntity = JsonParserUtil.asJsonObject(endpoint)
            val optionSerializedOptOut = endpointEntity.getString("serializedOptOut")
            val serializedInteractionsRequest: String
            // The type picks the key by exact match: "VISIBILITY_OFF" reads
            // serializedInteractionsRequest, while any other value, including "visibility_off",
            // reads serializedRecordInteractionsRequest.
            serializedInteractionsRequest =
                if ("VISIBILITY_OFF" == type) {
                    endpointEntity.getString("serializedInteractionsRequest")
                } else {
                    endpointEntity.getString("serializedRecordInteractionsRequest")
                }
            return BusinessNotificationItemOption(object : INotificationItemOption {
                override val iconType: String
                    get() = type
                override val title: String
                    get() = optionTitle
                override val optionUrl: String
                    get() = url
                override val clickTrackingParams: String
                    get() = optionClickTrackingParams
                override val serializedOptOut: String
                    get() = optionSerializedOptOut
                // The endpoint property returns the chosen interaction request, not the raw
                // endpoint string from params.
                override val endpoint: String
                    get() = serializedInteractionsRequest
            })
        }
    }
}
