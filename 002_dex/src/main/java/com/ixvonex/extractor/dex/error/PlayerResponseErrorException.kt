package com.ixvonex.extractor.dex.error

/**
 * @Description 	请求YouTube错误
 */
data class PlayerResponseErrorException(val status: String,
	val msg: String, val subReason: String) : Exception(msg)
