package com.ixvonex.extractor.dex.core.response

import com.ixvonex.extractor.base.ytb.model.IBaseResponse
import com.ixvonex.extractor.base.ytb.model.ILikedVideoItem

/** A job's answer to the host: [code] 200 with [data], or a failure code and message. */
open class ResponseParser<T>(
    override var code: Int = ResponseBuilder.NO_RESULT,
    override var msg: String = "",
    override var data: T? = null
) : IBaseResponse<T> {
    override val isSuccessful: Boolean
        get() = code == ResponseBuilder.SUCCESS

    override fun toString(): String = "ResponseParser(code=$code, msg=$msg, data=$data)"
}

/** A failed job's answer when it yields an object: no data (imported as DefaultResponseParser too). */
class CommentResponseList<T> : ResponseParser<T>()

/** A failed job's answer when it yields yes or no: false. */
class BooleanParser : ResponseParser<Boolean>(data = false)

/** A failed job's answer when it yields a list: empty. */
class ListParser<T> : ResponseParser<List<T>>(data = emptyList())

class LikedResponseParser : ResponseParser<List<ILikedVideoItem>>(data = emptyList())
