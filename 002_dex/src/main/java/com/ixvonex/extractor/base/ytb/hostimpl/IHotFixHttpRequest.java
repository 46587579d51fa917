package com.ixvonex.extractor.base.ytb.hostimpl;

import com.ixvonex.extractor.base.http.HotFixRequest;
import com.ixvonex.extractor.base.http.HotFixResponse;

/** The host sends the plug-in's requests; the call blocks until the answer is in. */
public interface IHotFixHttpRequest {
    HotFixResponse request(HotFixRequest request);
}
