/*
 * Wires the theme query: getOperationType reports QUERY, getParser returns a new
 * AccountPopupParser and getFetcher a new ThemeRequestHandler, whose POST carries fixed theme
 * settings.
 */
package com.ixvonex.extractor.dex.e.f.account.request;

import com.ixvonex.extractor.dex.request.base.BaseRequestHandler;
import com.ixvonex.extractor.dex.ytb.request.Request;
import com.ixvonex.extractor.dex.ytb.request.RequestBody;

import org.jetbrains.annotations.NotNull;

public final class ThemeRequest extends BaseRequestHandler {

    @Override
    public @NotNull OperationType getOperationType() {
        return OperationType.QUERY;
    }

    @Override
    public @NotNull RequestBody getParser() {
        return new AccountPopupParser();
    }

    @Override
    public @NotNull Request getFetcher() {
        return new ThemeRequestHandler();
    }
}
