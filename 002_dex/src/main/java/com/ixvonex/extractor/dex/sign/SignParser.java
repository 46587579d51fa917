package com.ixvonex.extractor.dex.sign;

import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixHttpRequest;
import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixLog;

public interface SignParser extends SignParserBase {

    void parse(IHotFixHttpRequest hotFixRequest, String userAgent, IHotFixLog hotFixLog, String videoId);

    String getName();
}
