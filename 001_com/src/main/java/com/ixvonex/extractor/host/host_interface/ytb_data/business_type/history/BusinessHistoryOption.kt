/*
 * Copies an IHistoryOption's three values into a data class and keeps the source object in a field
 * that serialization skips.
 */
package com.ixvonex.extractor.host.host_interface.ytb_data.business_type.history

import com.ixvonex.extractor.base.ytb.model.IHistoryOption

data class BusinessHistoryOption(
	override val type: String,
	override val trackingParams: String,
	override val feedbackToken: String
) :
	IBusinessHistoryOption {

	/**
	 * Only this constructor sets option, so reading it on an instance built by the primary
	 * constructor throws.
	 */
	constructor(option: IHistoryOption) : this(option.type, option.trackingParams, option.feedbackToken) {
		this@BusinessHistoryOption.option = option
	}

	@Transient
	override lateinit var option: IHistoryOption
}
