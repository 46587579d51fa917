/*
 * Entry the host drives: its setters hand in the getter, log, HTTP sender and config center,
 * createInterface returns a module for a numeric id, setup and teardown bracket that use, and the
 * login-cookie handle goes back to the host.
 */
package com.ixvonex.extractor.base.ytb.deximpl;

import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixConfigCenter;
import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixGetter;
import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixHttpRequest;
import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixLog;
import com.ixvonex.extractor.base.ytb.login.ILoginCookie;

/** The plug-in's entry: the host wires it, then asks it for modules by id. */
public interface IHotFixProxyInterface {
    void setup();

    void teardown();

    IHotFixBase createInterface(int moduleId);

    void setGetter(IHotFixGetter getter);

    void setLog(IHotFixLog log);

    void setHttp(IHotFixHttpRequest http);

    ILoginCookie getLoginCookieHandle();

    void setConfigCenter(IHotFixConfigCenter configCenter);
}
