package com.ixvonex.extractor.dex.sign;

/** The video whose page a sign parser reads its player script from. */
public interface SignParserBase {

    String getId();

    void setVideoId(String videoId);
}
