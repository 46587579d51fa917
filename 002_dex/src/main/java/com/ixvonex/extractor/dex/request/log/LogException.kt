package com.ixvonex.extractor.dex.request.log

/**
 * Carries the parse-error message for Logger.error.
 */
class LogException(msg: String) : RuntimeException(msg) {
}
