package com.ixvonex.extractor.base.ytb.analysis;

/** The site's format number of a stream and what it carries. */
public interface ITag {
    boolean isAudio();

    boolean isVideo();

    void setCodec(String codec);

    void setWidth(int width);

    void setHeight(int height);

    void setFps(int fps);
}
