package com.ixvonex.extractor.base.http;

/** What the host got back for a {@link HotFixRequest}: the status code and the body. */
public class HotFixResponse {
    private final int code;
    private final String response;

    public HotFixResponse(int code, String response) {
        this.code = code;
        this.response = response;
    }

    public int getCode() {
        return code;
    }

    public String getResponse() {
        return response;
    }

    /** A 2xx status. */
    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }
}
