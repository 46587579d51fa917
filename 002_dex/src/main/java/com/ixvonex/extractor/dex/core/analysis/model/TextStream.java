/*
 * A single caption track that can be written to JSON.
 */
package com.ixvonex.extractor.dex.core.analysis.model;

import com.google.gson.JsonObject;

/** A caption track. */
public class TextStream {
    /**
     * All fields start as null, unlike AnalyseInfo's strings, so an unset field is written as
     * JsonNull.
     */
    private String baseUrl;
    private String name;
    private String vssId;
    private String languageCode;
    /**
     * Defaults to false when never set.
     */
    private boolean translatable;

    public String getBaseUrl() { return baseUrl; }
    public void setBaseUrl(String baseUrl) { this.baseUrl = baseUrl; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getVssId() { return vssId; }
    public void setVssId(String vssId) { this.vssId = vssId; }
    public String getLanguageCode() { return languageCode; }
    public void setLanguageCode(String languageCode) { this.languageCode = languageCode; }
    public boolean isTranslatable() { return translatable; }
    public void setTranslatable(boolean translatable) { this.translatable = translatable; }

    /**
     * These keys match the ones AnalyseInfo.fromJson reads when it rebuilds a caption.
     */
    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("baseUrl", baseUrl);
        json.addProperty("name", name);
        json.addProperty("vssId", vssId);
        json.addProperty("languageCode", languageCode);
        json.addProperty("translatable", translatable);
        return json;
    }
}
