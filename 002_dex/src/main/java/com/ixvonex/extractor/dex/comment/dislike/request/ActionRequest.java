/*
 * Prepares and addresses a POST that submits one action endpoint taken from the input's params
 * object. prepare copies videoUrl into two payload fields and the referer header, puts
 * clickTrackingParams in the payload, and wraps the endpoint in an actions array in the root map.
 * buildRequest joins the site origin, the params url path and the request key into the target URL.
 */
package com.ixvonex.extractor.dex.comment.dislike.request;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixvonex.extractor.base.http.HotFixRequest;
import com.ixvonex.extractor.base.http.HotFixRequestMethod;
import com.ixvonex.extractor.dex.core.util.JsonUtils;
import com.ixvonex.extractor.dex.ytb.request.fetch.RetryableRequest;

import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ActionRequest extends RetryableRequest {
    @Override
    @Nullable
    public Object prepare(@NotNull JsonObject jsonObject, @NotNull Continuation<? super Unit> continuation) {
        String videoUrl = JsonUtils.getString(jsonObject, "videoUrl");
        JsonObject params = getParams(jsonObject);
        String clickTrackingParams = JsonUtils.getString(params, "clickTrackingParams");
        String endpoint = JsonUtils.getString(params, "endpoint");
        getPayload().put("graftUrl", videoUrl);
        getPayload().put("originalUrl", videoUrl);
        getPayload().put("clickTrackingParams", clickTrackingParams);
        Map<String, Object> rootMap = getRootMap();
        JsonArray actions = new JsonArray();
        // The array holds exactly one element, the endpoint added as a JSON string.
        actions.add(endpoint);
        rootMap.put("actions", actions);
        getExtraHeader().put("referer", videoUrl);
        // Returning Unit.INSTANCE means the step finishes without suspending.
        return Unit.INSTANCE;
    }

    @Override
    @Nullable
    public Object buildRequest(@NotNull JsonObject jsonObject, @NotNull Continuation<? super HotFixRequest> continuation) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("https://www.youtube.com");
        stringBuilder.append(JsonUtils.getString(getParams(jsonObject), "url"));
        stringBuilder.append("?key=");
        stringBuilder.append(getRequestKey());
        return new HotFixRequest(stringBuilder.toString(), HotFixRequestMethod.POST);
    }
}
