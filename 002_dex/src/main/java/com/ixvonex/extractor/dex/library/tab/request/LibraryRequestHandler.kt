/*
 * Wires the library request to its parts: createProcessor builds a LibraryTabExtractor from the
 * request params, createResponse supplies the response parser, and parseContent turns the returned
 * JSON into a Library through Library.convertFromJson.
 */
package com.ixvonex.extractor.dex.library.tab.request

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.ILibrary
import com.ixvonex.extractor.base.ytb.model.param.IRequestLibraryParam
import com.ixvonex.extractor.dex.request.base.RequestProvider
import com.ixvonex.extractor.dex.library.tab.LibraryTabExtractor
import com.ixvonex.extractor.dex.request.RequestHandler
import com.ixvonex.extractor.dex.core.response.CommentResponseList
import com.ixvonex.extractor.dex.core.response.ResponseParser
import com.ixvonex.extractor.dex.ytb.parse.bean.Library

class LibraryRequestHandler : RequestHandler<IRequestLibraryParam, ILibrary> {

    private var libraryName: String = "library"

    override val serviceName: String get() = libraryName

    override fun createResponse(): ResponseParser<ILibrary> = CommentResponseList()

    override fun createProcessor(params: JsonObject): RequestProvider {
        return LibraryTabExtractor(params)
    }

    /**
     * A null response is passed on as null, while a non-object element makes Gson's asJsonObject
     * throw IllegalStateException.
     */
    override fun parseContent(response: JsonElement?): ILibrary? {
        return Library.convertFromJson(response?.asJsonObject)
    }

}
