package com.ixvonex.extractor.base.ytb.analysis;

import com.ixvonex.extractor.base.ytb.deximpl.IHotFixBase;

/** Module 265: the streams of one video. */
public interface IAnalysisHandler extends IHotFixBase {
    /**
     * @param params JSON: the video's "url", and "language", "country", "isRestrict", "cookie" as a
     *               request carries them
     * @return the analysis as JSON: success or errorMessage, status and msg, the audio, video and
     * caption streams
     */
    String analyse(String params);
}
