/*
 * Builds a GET to the url given at the top level of the input, with the base headers from
 * HeaderUtils copied into the special headers and a form URL-encoded content type added.
 */
package com.ixvonex.extractor.dex.form.request;

import com.google.gson.JsonObject;
import com.ixvonex.extractor.base.http.HotFixRequest;
import com.ixvonex.extractor.base.http.HotFixRequestMethod;
import com.ixvonex.extractor.dex.request.headers.HeaderUtils;
import com.ixvonex.extractor.dex.core.util.JsonUtils;
import com.ixvonex.extractor.dex.ytb.request.fetch.RetryableRequest;

import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FormUrlEncodedRequest extends RetryableRequest {
    @Nullable
    @Override
    public Object prepare(@NotNull JsonObject jsonObject, @NotNull Continuation<? super Unit> continuation) {
        Map<String,String> header = HeaderUtils.getBaseHeaders(jsonObject);
        getSpecialHeader().putAll(header);
        // This runs after putAll, so it replaces any value the base headers carried under the same
        // lowercase key.
        getSpecialHeader().put("content-type", "application/x-www-form-urlencoded");
        return Unit.INSTANCE;
    }

    @Nullable
    @Override
    public Object buildRequest(@NotNull JsonObject jsonObject, @NotNull Continuation<? super HotFixRequest> continuation) {
        // No payload or root map is filled here, and the url comes from jsonObject rather than
        // from its params.
        return new HotFixRequest(JsonUtils.getString(jsonObject, "url"),HotFixRequestMethod.GET);
    }
}
