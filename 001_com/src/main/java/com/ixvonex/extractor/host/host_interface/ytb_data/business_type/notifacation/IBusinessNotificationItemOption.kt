package com.ixvonex.extractor.host.host_interface.ytb_data.business_type.notifacation

import com.ixvonex.extractor.base.ytb.model.notification.INotificationItemOption

/** An entry of a notification's menu (hide it, turn the channel's notifications off). */
interface IBusinessNotificationItemOption {
    val iconType: String
    val title: String
    val optionUrl: String
    val clickTrackingParams: String
    val serializedOptOut: String
    val endpoint: String
    var notificationItemOption: INotificationItemOption
}
