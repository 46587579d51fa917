package com.ixvonex.extractor.dex.sign;

/** The latest sign function; "" when there is none. */
public class SignCache {
    private volatile String sign = "";

    public String get() {
        return sign;
    }

    public void put(String sign) {
        this.sign = sign == null ? "" : sign;
    }

    public void clear() {
        sign = "";
    }
}
