/*
 * A video stream, adding nothing to MediaStream: its tag, id, byte size and URL serialize through
 * MediaStream.toJson.
 */
package com.ixvonex.extractor.dex.core.analysis.model;

import com.ixvonex.extractor.base.ytb.analysis.ITag;

public class VideoStream extends MediaStream {
    public VideoStream(ITag tag, String id, long size, String url) {
        super(tag, id, size, url);
    }
}
