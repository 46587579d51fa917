/*
 * Pairs the formats and caption tracks read from one player response. Both lists start empty, and
 * the setters store the list they are given.
 */
package com.ixvonex.extractor.dex.core.analysis.model;

import java.util.ArrayList;
import java.util.List;

/** What a player response offers: its formats and its caption tracks. */
public class StreamInfo {
    private List<StreamFormat> formats = new ArrayList<>();
    private List<TextStream> captions = new ArrayList<>();

    /**
     * Callers can add to the returned list, since the getters hand out the list itself.
     */
    public List<StreamFormat> getFormats() { return formats; }
    public void setFormats(List<StreamFormat> formats) { this.formats = formats; }
    public List<TextStream> getCaptions() { return captions; }
    public void setCaptions(List<TextStream> captions) { this.captions = captions; }
}
