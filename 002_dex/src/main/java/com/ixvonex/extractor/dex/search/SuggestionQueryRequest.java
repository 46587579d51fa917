/*
 * Builds the search-suggestion call. prepare only adds two fetch headers, and buildRequest
 * assembles a GET URL for the Google completion endpoint from the language, country and keyword in
 * params.
 */
package com.ixvonex.extractor.dex.search;

import com.google.gson.JsonObject;
import com.ixvonex.extractor.base.http.HotFixRequest;
import com.ixvonex.extractor.base.http.HotFixRequestMethod;
import com.ixvonex.extractor.dex.core.util.JsonUtils;
import com.ixvonex.extractor.dex.ytb.request.fetch.RetryableRequest;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SuggestionQueryRequest extends RetryableRequest {

    @Override
    @Nullable
    public Object prepare(@NotNull JsonObject params, @NotNull Continuation<? super Unit> continuation) {
        // Only headers are set here, with no payload or root map entries, since every input goes
        // into the GET URL.
        getExtraHeader().put("sec-fetch-mode", "cors");
        getExtraHeader().put("sec-fetch-site", "cross-site");
        return Unit.INSTANCE;
    }

    @Override
    @Nullable
    public Object buildRequest(@NotNull JsonObject params, @NotNull Continuation<? super HotFixRequest> continuation) {
        // The values are inserted as they stand, with no encoding in this method. Example:
        // language en, country US and keyword cat give
        // ...client=youtube&hl=en&gl=US&gs_rn=64&gs_ri=youtube&ds=yt&q=cat&xhr=t&xssi=t.
        String url = "https://clients1.google.com/complete/search?client=youtube&hl=" +
                JsonUtils.getString(params, "language") +
                "&gl=" + JsonUtils.getString(params, "country") +
                "&gs_rn=64&gs_ri=youtube&ds=yt&q=" +
                JsonUtils.getString(params, "keyword") +
                "&xhr=t&xssi=t";
        return new HotFixRequest(url, HotFixRequestMethod.GET);
    }
}
