/*
 * Holds the outcome of one video analysis and converts it to and from a Gson JsonObject. toJson
 * writes each field under its own name and writes the caption, audio and video lists as arrays
 * built from each item's toJson. fromJson reads the same keys back. Captions are rebuilt field by
 * field, while each stream is rebuilt only if the host's ITag lookup knows its itag. String fields
 * start as "", so unset values serialize as empty strings rather than JsonNull unless a setter
 * stored null.
 */
package com.ixvonex.extractor.dex.core.analysis.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixvonex.extractor.base.ytb.analysis.ITag;
import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixGetter;
import com.ixvonex.extractor.dex.core.util.JsonUtils;
import com.ixvonex.extractor.dex.runtime.HotFixRuntime;
import java.util.ArrayList;
import java.util.List;

/**
 * What the analysis of a video found: whether it is playable (status and msg, as the player
 * response's playability says), its streams (signed, ready to play) and captions.
 */
public class AnalyseInfo {
    /**
     * Stays false unless something sets it, which is what a failed analysis reports.
     */
    private boolean success;
    /**
     * Filled when the player request or the analysis fails; "" otherwise.
     */
    private String errorMessage = "";
    private String videoId = "";
    private String id = "";
    private String url = "";
    private String title = "";
    private String image = "";
    private String thumbnail = "";
    private String channelName = "";
    private String duration = "";
    private String viewCount = "";
    private String publishAt = "";
    private boolean live;
    private String source = "";
    private String dashManifestUrl = "";
    private String hlsManifestUrl = "";
    private String status = "";
    private String msg = "";
    /**
     * A further playability detail kept next to status and msg.
     */
    private String subReason = "";
    /**
     * The lists start empty and mutable so fromJson can add to them directly.
     */
    private List<TextStream> captions = new ArrayList<>();
    private List<AudioStream> audioStreams = new ArrayList<>();
    private List<VideoStream> videoStreams = new ArrayList<>();

    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
    public String getErrorMessage() { return errorMessage; }
    public void setErrorMessage(String errorMessage) { this.errorMessage = errorMessage; }
    public String getVideoId() { return videoId; }
    public void setVideoId(String videoId) { this.videoId = videoId; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getThumbnail() { return thumbnail; }
    public void setThumbnail(String thumbnail) { this.thumbnail = thumbnail; }
    public String getChannelName() { return channelName; }
    public void setChannelName(String channelName) { this.channelName = channelName; }
    public String getDuration() { return duration; }
    public void setDuration(String duration) { this.duration = duration; }
    public String getViewCount() { return viewCount; }
    public void setViewCount(String viewCount) { this.viewCount = viewCount; }
    public String getPublishAt() { return publishAt; }
    public void setPublishAt(String publishAt) { this.publishAt = publishAt; }
    public boolean isLive() { return live; }
    public void setLive(boolean live) { this.live = live; }
    public String getSource() { return source; }
    public void setSource(String source) { this.source = source; }
    public String getDashManifestUrl() { return dashManifestUrl; }
    public void setDashManifestUrl(String dashManifestUrl) { this.dashManifestUrl = dashManifestUrl; }
    public String getHlsManifestUrl() { return hlsManifestUrl; }
    public void setHlsManifestUrl(String hlsManifestUrl) { this.hlsManifestUrl = hlsManifestUrl; }
    /** The playability status (OK, LOGIN_REQUIRED, UNPLAYABLE, ...). */
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    /** The playability reason. */
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public String getSubReason() { return subReason; }
    public void setSubReason(String subReason) { this.subReason = subReason; }
    public List<TextStream> getCaptions() { return captions; }
    /**
     * The setters store the given list itself, so later changes to that list show up here.
     */
    public void setCaptions(List<TextStream> captions) { this.captions = captions; }
    public List<AudioStream> getAudioStreams() { return audioStreams; }
    public void setAudioStreams(List<AudioStream> audioStreams) { this.audioStreams = audioStreams; }
    public List<VideoStream> getVideoStreams() { return videoStreams; }
    public void setVideoStreams(List<VideoStream> videoStreams) { this.videoStreams = videoStreams; }

    /**
     * The key names written here are the ones fromJson reads back, so renaming one breaks the
     * round trip.
     */
    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("success", success);
        json.addProperty("errorMessage", errorMessage);
        json.addProperty("videoId", videoId);
        json.addProperty("id", id);
        json.addProperty("url", url);
        json.addProperty("title", title);
        json.addProperty("image", image);
        json.addProperty("thumbnail", thumbnail);
        json.addProperty("channelName", channelName);
        json.addProperty("duration", duration);
        json.addProperty("viewCount", viewCount);
        json.addProperty("publishAt", publishAt);
        json.addProperty("live", live);
        json.addProperty("source", source);
        json.addProperty("dashManifestUrl", dashManifestUrl);
        json.addProperty("hlsManifestUrl", hlsManifestUrl);
        // status, msg and subReason are written as plain strings, as the playability data provided
        // them.
        json.addProperty("status", status);
        json.addProperty("msg", msg);
        json.addProperty("subReason", subReason);
        JsonArray captionArray = new JsonArray();
        // Each caption writes all five of its fields, and a caption field left null becomes
        // JsonNull.
        for (TextStream caption : captions) captionArray.add(caption.toJson());
        json.add("captions", captionArray);
        JsonArray audioArray = new JsonArray();
        // Each stream writes its itag as derived from its id. For example, id "abc_137" is written
        // with itag "137", which fromJson later uses for the lookup.
        for (AudioStream stream : audioStreams) audioArray.add(stream.toJson());
        json.add("audioStreams", audioArray);
        JsonArray videoArray = new JsonArray();
        for (VideoStream stream : videoStreams) videoArray.add(stream.toJson());
        json.add("videoStreams", videoArray);
        return json;
    }

    /** Null for null; streams get their format from the host again, and are dropped without one. */
    public static AnalyseInfo fromJson(JsonObject json) {
        // A null input gives null, not an empty AnalyseInfo.
        if (json == null) return null;
        AnalyseInfo info = new AnalyseInfo();
        info.success = JsonUtils.getBoolean(json, "success");
        info.errorMessage = JsonUtils.getString(json, "errorMessage");
        info.videoId = JsonUtils.getString(json, "videoId");
        info.id = JsonUtils.getString(json, "id");
        info.url = JsonUtils.getString(json, "url");
        info.title = JsonUtils.getString(json, "title");
        info.image = JsonUtils.getString(json, "image");
        info.thumbnail = JsonUtils.getString(json, "thumbnail");
        info.channelName = JsonUtils.getString(json, "channelName");
        info.duration = JsonUtils.getString(json, "duration");
        info.viewCount = JsonUtils.getString(json, "viewCount");
        info.publishAt = JsonUtils.getString(json, "publishAt");
        info.live = JsonUtils.getBoolean(json, "live");
        info.source = JsonUtils.getString(json, "source");
        info.dashManifestUrl = JsonUtils.getString(json, "dashManifestUrl");
        info.hlsManifestUrl = JsonUtils.getString(json, "hlsManifestUrl");
        info.status = JsonUtils.getString(json, "status");
        info.msg = JsonUtils.getString(json, "msg");
        info.subReason = JsonUtils.getString(json, "subReason");
        // A missing captions array leaves captions empty. Each element must be an object, or
        // getAsJsonObject throws and the whole read fails.
        JsonArray captionArray = JsonUtils.getJsonArray(json, "captions");
        if (captionArray != null) {
            for (JsonElement element : captionArray) {
                JsonObject caption = element.getAsJsonObject();
                TextStream stream = new TextStream();
                stream.setBaseUrl(JsonUtils.getString(caption, "baseUrl"));
                stream.setName(JsonUtils.getString(caption, "name"));
                stream.setVssId(JsonUtils.getString(caption, "vssId"));
                stream.setLanguageCode(JsonUtils.getString(caption, "languageCode"));
                stream.setTranslatable(JsonUtils.getBoolean(caption, "translatable"));
                info.captions.add(stream);
            }
        }
        // The host getter comes from shared runtime state. When it is null, both stream lists stay
        // empty while captions are still restored.
        IHotFixGetter getter = HotFixRuntime.getter;
        // Both arrays are read before the getter check, but they are used only when a getter
        // exists.
        JsonArray audioArray = JsonUtils.getJsonArray(json, "audioStreams");
        JsonArray videoArray = JsonUtils.getJsonArray(json, "videoStreams");
        if (getter != null) {
            if (audioArray != null) for (JsonElement element : audioArray) {
                JsonObject s = element.getAsJsonObject();
                // The "itag" string written by toJson is resolved to the host's format. An itag
                // the host does not know returns null, and that stream is skipped.
                ITag tag = getter.getItag(JsonUtils.getString(s, "itag"));
                // "size" is read directly as a long, so it must be present in every stream entry;
                // id and url go through JsonUtils like the other fields.
                if (tag != null) info.audioStreams.add(new AudioStream(tag, JsonUtils.getString(s, "id"), s.get("size").getAsLong(), JsonUtils.getString(s, "url")));
            }
            if (videoArray != null) for (JsonElement element : videoArray) {
                JsonObject s = element.getAsJsonObject();
                ITag tag = getter.getItag(JsonUtils.getString(s, "itag"));
                // Video streams follow the same rule as audio: known itag, then id, size and url.
                if (tag != null) info.videoStreams.add(new VideoStream(tag, JsonUtils.getString(s, "id"), s.get("size").getAsLong(), JsonUtils.getString(s, "url")));
            }
        }
        // The info returned has only what the JSON held, plus streams the host could resolve.
        return info;
    }
}
