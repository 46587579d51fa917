/*
 * The two HTTP methods a HotFixRequest can carry: GET or POST.
 */
package com.ixvonex.extractor.base.http;

public enum HotFixRequestMethod {
    GET, POST
}
