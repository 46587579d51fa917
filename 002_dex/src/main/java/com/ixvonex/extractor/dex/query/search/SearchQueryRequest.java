/*
 * Prepares a search: the keyword from params is URL-encoded as UTF-8 and used in the graft URL and
 * referer. The first page also puts the raw keyword and any filter into the root map. buildRequest
 * then posts to the base class's search URL.
 */
package com.ixvonex.extractor.dex.query.search;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.ixvonex.extractor.base.http.HotFixRequest;
import com.ixvonex.extractor.base.http.HotFixRequestMethod;
import com.ixvonex.extractor.dex.core.util.JsonUtils;
import com.ixvonex.extractor.dex.ytb.request.fetch.RetryableRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SearchQueryRequest extends RetryableRequest {

    @Override
    @Nullable
    public Object prepare(@NotNull JsonObject params, @NotNull Continuation<? super Unit> continuation) {
        String keyword;
        // Java requires every platform to support UTF-8, so the checked
        // UnsupportedEncodingException is rethrown unchecked and prepare needs no throws clause.
        try {
            // Handler keyword
            keyword = URLEncoder.encode(JsonUtils.getString(params, "keyword"), "UTF-8");
            // Handler graftUrl
            if (hasNextPage(params)) {
                // Later pages only refresh the absolute graft URL, and query and params are not
                // set again on this branch.
                getPayload().put("graftUrl", "https://www.youtube.com/results?search_query=" + keyword);
            } else {
                String searchFilter = JsonUtils.getString(params, "filterParam");
                String url = "/results?search_query=" + keyword;
                // A null or empty filter adds nothing. Otherwise it goes into the URL as sp and
                // into the root map as params. Example: keyword "a b" with filter X gives
                // /results?search_query=a+b&sp=X.
                if (!TextUtils.isEmpty(searchFilter)) {
                    url += "&sp=" + searchFilter;
                    getRootMap().put("params", searchFilter);
                }
                getPayload().put("graftUrl", url);
                // The root map gets the keyword read afresh and unencoded, while both URLs carry
                // the encoded form.
                getRootMap().put("query", JsonUtils.getString(params, "keyword"));
            }
            // This runs on both branches, so every page sends the results page for the encoded
            // keyword as referer.
            getExtraHeader().put("referer", "https://www.youtube.com/results?search_query=" + keyword);
            return Unit.INSTANCE;
        } catch (UnsupportedEncodingException unc) {
            // Rethrow the checked exception unchanged
            throw sneakyThrow(unc);
        }
    }

    @Override
    @Nullable
    public Object buildRequest(@NotNull JsonObject params, @NotNull Continuation<? super HotFixRequest> continuation) {
        return new HotFixRequest(getSearchRequestUrl(), HotFixRequestMethod.POST);
    }

    /**
     * Casting to the inferred type T makes the compiler treat the throwable as unchecked. The
     * RuntimeException return type lets callers write throw sneakyThrow(...), although the method
     * never returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
