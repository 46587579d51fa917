/*
 * Describes one HTTP request for the host to send through IHotFixHttpRequest, which answers with a
 * HotFixResponse. The constructor fixes the method for good, while the address, headers, optional
 * body and home-page flag stay mutable until the request is handed over.
 */
package com.ixvonex.extractor.base.http;

import java.util.HashMap;
import java.util.Map;

/** One HTTP request that the plug-in asks the host to send. */
public class HotFixRequest {
    private String url;
    private final HotFixRequestMethod requestMethod;
    /**
     * Starts as an empty map, and the getter returns this same instance, so headers can be added
     * in place; setHeader swaps in a whole new map.
     */
    private Map<String, String> header = new HashMap<>();
    /**
     * Null until setRequestBody is called, and nothing here ties it to the method, so a GET may
     * carry one.
     */
    private HotFixRequestBody requestBody;
    private boolean homeYtbPage;

    public HotFixRequest(String url, HotFixRequestMethod requestMethod) {
        this.url = url;
        this.requestMethod = requestMethod;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public HotFixRequestMethod getRequestMethod() {
        return requestMethod;
    }

    public Map<String, String> getHeader() {
        return header;
    }

    public void setHeader(Map<String, String> header) {
        this.header = header;
    }

    public HotFixRequestBody getRequestBody() {
        return requestBody;
    }

    public void setRequestBody(HotFixRequestBody requestBody) {
        this.requestBody = requestBody;
    }

    /** Whether this request loads the site's home page. */
    public boolean isHomeYtbPage() {
        return homeYtbPage;
    }

    public void setHomeYtbPage(boolean homeYtbPage) {
        this.homeYtbPage = homeYtbPage;
    }

    /** A JSON body, or form parameters. */
    public static class HotFixRequestBody {
        /**
         * Both fields start null and neither setter clears the other, so both can be set at once.
         */
        private String bodyJson;
        private Map<String, String> bodyParams;

        public String getBodyJson() {
            return bodyJson;
        }

        public void setBodyJson(String bodyJson) {
            this.bodyJson = bodyJson;
        }

        public Map<String, String> getBodyParams() {
            return bodyParams;
        }

        public void setBodyParams(Map<String, String> bodyParams) {
            this.bodyParams = bodyParams;
        }
    }
}
