/*
 * A plain holder for one format read from a player response. Nothing here computes anything, so
 * each value is whatever the reading code sets. A ciphered format carries its signature parts
 * instead of a finished address.
 */
package com.ixvonex.extractor.dex.core.analysis.model;

/** One format of a video's player response: its itag, address (or cipher parts) and shape. */
public class StreamFormat {
    /**
     * itag, url and signature start as null, unlike the string fields that default to "".
     */
    private String itag;
    private String url;
    private String signature;
    /**
     * Defaults to "signature", so a cipher without "sp" still names the query parameter.
     */
    private String signatureParam = "signature";
    private String codec = "";
    /**
     * bitrate, width, height and fps stay 0 when the response gives no value, as happens with
     * audio-only formats that have no size.
     */
    private int bitrate;
    private int width;
    private int height;
    private int fps;
    private String quality = "";
    /**
     * -1 marks a byte range that was never set, since 0 is a valid start offset.
     */
    private int initRangeStart = -1;
    private int initRangeEnd = -1;
    private int indexRangeStart = -1;
    private int indexRangeEnd = -1;

    public String getItag() { return itag; }
    public void setItag(String itag) { this.itag = itag; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    /** The cipher's "s": what the signature function turns into the signature. */
    public String getSignature() { return signature; }
    public void setSignature(String signature) { this.signature = signature; }
    /** The cipher's "sp": the query name the signature goes under. */
    public String getSignatureParam() { return signatureParam; }
    public void setSignatureParam(String signatureParam) { this.signatureParam = signatureParam; }
    public String getCodec() { return codec; }
    public void setCodec(String codec) { this.codec = codec; }
    public int getBitrate() { return bitrate; }
    public void setBitrate(int bitrate) { this.bitrate = bitrate; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public int getFps() { return fps; }
    public void setFps(int fps) { this.fps = fps; }
    public String getQuality() { return quality; }
    public void setQuality(String quality) { this.quality = quality; }
    public int getInitRangeStart() { return initRangeStart; }
    public void setInitRangeStart(int initRangeStart) { this.initRangeStart = initRangeStart; }
    public int getInitRangeEnd() { return initRangeEnd; }
    public void setInitRangeEnd(int initRangeEnd) { this.initRangeEnd = initRangeEnd; }
    public int getIndexRangeStart() { return indexRangeStart; }
    public void setIndexRangeStart(int indexRangeStart) { this.indexRangeStart = indexRangeStart; }
    public int getIndexRangeEnd() { return indexRangeEnd; }
    public void setIndexRangeEnd(int indexRangeEnd) { this.indexRangeEnd = indexRangeEnd; }
}
