/*
 * An audio stream: a MediaStream that adds no fields or behaviour of its own.
 */
package com.ixvonex.extractor.dex.core.analysis.model;

import com.ixvonex.extractor.base.ytb.analysis.ITag;

public class AudioStream extends MediaStream {
    public AudioStream(ITag tag, String id, long size, String url) {
        super(tag, id, size, url);
    }
}
