package com.ixvonex.extractor.dex.sign;

public interface SignCallback {

    void onSuccess(String sign, String tag , String id);

    void onNetworkError(int apiId, String tag, String id);

    void onParseError(int code, String tag, String id);
}
