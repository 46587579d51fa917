package com.ixvonex.extractor.dex.core.parse

import com.ixvonex.extractor.dex.core.response.ResponseParser

/** A failed job's answer when it yields a count: 0. */
class IntResultParser : ResponseParser<Int>(data = 0)
