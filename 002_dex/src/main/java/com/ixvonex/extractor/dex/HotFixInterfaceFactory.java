/*
 * Maps a numeric module id to the handler that serves it. Three ids build a new handler around the
 * host's log, getter and HTTP callbacks on every call, while one id returns the shared login
 * cookie singleton.
 */
package com.ixvonex.extractor.dex;

import androidx.annotation.Nullable;

import com.ixvonex.extractor.base.ytb.deximpl.IHotFixBase;
import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixGetter;
import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixHttpRequest;
import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixLog;
import com.ixvonex.extractor.dex.core.analysis.AnalysisHandler;
import com.ixvonex.extractor.dex.sign.SignManagerAdapter;
import com.ixvonex.extractor.dex.core.login.LoginCookieManager;
import com.ixvonex.extractor.dex.core.request.RequestHandler;

public class HotFixInterfaceFactory {

    /**
     * Returns null for any id outside the four listed, so callers must check the result. The
     * handlers take the getter before the request, which is the reverse of this method's parameter
     * order.
     */
    @Nullable
    IHotFixBase create(int moduleId, IHotFixLog iLog, IHotFixHttpRequest request, IHotFixGetter getter) {
        switch (moduleId) {
            case 265:
                return new AnalysisHandler(iLog, getter, request);
            case 258:
                return new RequestHandler(iLog, getter, request);
            case 263:
                return new SignManagerAdapter(iLog, getter, request);
            case 4112:
                return LoginCookieManager.INSTANCE;
            default:
                return null;
        }
    }
}
