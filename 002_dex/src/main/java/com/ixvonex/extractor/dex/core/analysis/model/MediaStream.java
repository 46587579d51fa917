package com.ixvonex.extractor.dex.core.analysis.model;

import com.google.gson.JsonObject;
import com.ixvonex.extractor.base.ytb.analysis.ITag;

/** A playable stream: its format as the host describes it, an id, its size in bytes and address. */
public abstract class MediaStream {
    private final ITag tag;
    private final String id;
    private final long size;
    private final String url;

    protected MediaStream(ITag tag, String id, long size, String url) {
        this.tag = tag;
        this.id = id;
        this.size = size;
        this.url = url;
    }

    public ITag getTag() { return tag; }
    public String getId() { return id; }
    public long getSize() { return size; }
    public String getUrl() { return url; }

    /** The itag is the part of the id after the video id. */
    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("id", id);
        json.addProperty("itag", id.substring(id.lastIndexOf('_') + 1));
        json.addProperty("size", size);
        json.addProperty("url", url);
        return json;
    }
}
