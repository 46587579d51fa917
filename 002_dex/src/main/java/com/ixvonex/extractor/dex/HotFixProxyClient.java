/*
 * Entry point the host calls: it collects the log, getter, HTTP and config callbacks through
 * setters, initialises the shared HotFixRuntime once, and hands out module handlers from the
 * factory. Setup passes the fields as they stand at that moment to HotFixRuntime.init, and setters
 * called afterwards do not run init again, so the host should set them first. createInterface
 * calls setup itself, so the first handler request triggers initialisation. setup and teardown are
 * synchronized and pair up through setupCalled.
 */
package com.ixvonex.extractor.dex;

import com.ixvonex.extractor.base.ytb.deximpl.IHotFixBase;
import com.ixvonex.extractor.base.ytb.deximpl.IHotFixProxyInterface;
import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixConfigCenter;
import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixGetter;
import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixHttpRequest;
import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixLog;
import com.ixvonex.extractor.base.ytb.login.ILoginCookie;
import com.ixvonex.extractor.dex.config.ConfigCenter;
import com.ixvonex.extractor.dex.core.login.LoginCookieManager;
import com.ixvonex.extractor.dex.core.util.ContextHolder;
import com.ixvonex.extractor.dex.core.util.ExceptionMessages;
import com.ixvonex.extractor.dex.runtime.HotFixRuntime;

public class HotFixProxyClient implements IHotFixProxyInterface {
    private IHotFixLog mLog;
    private IHotFixGetter mGetter;
    private IHotFixHttpRequest mRequestCallback;
    private ConfigCenter mConfigCenter;
    /**
     * Holds no state, so one instance serves every createInterface call.
     */
    private HotFixInterfaceFactory mInterfaceFactory = new HotFixInterfaceFactory();
    /**
     * volatile makes the flag visible across threads. Teardown resets it, so a setup after
     * teardown initialises the runtime again.
     */
    private volatile boolean setupCalled;

    @Override
    public synchronized void setup() {
        if (setupCalled) {
            return;
        }
        setupCalled = true;

        // With no host config center set, it falls back to a local one built from the runtime
        // defaults and whatever getter is set at this point.
        if (mConfigCenter == null) {
            mConfigCenter = new ConfigCenter.Local(HotFixRuntime.getDefaultConfig(), mGetter);
        }
        HotFixRuntime.init(mLog, mGetter, mRequestCallback, mConfigCenter);
    }

    @Override
    public synchronized void teardown() {
        // Release only what init set up. Teardown before any setup, or a second one, does nothing.
        if (setupCalled) {
            setupCalled = false;
            HotFixRuntime.release();
        }
    }

    @Override
    public IHotFixBase createInterface(int moduleId) {
        // The runtime is therefore initialised before any handler exists. Later calls return at
        // once because of the flag.
        setup();

        // A null result for an unknown module id is passed straight back to the host.
        return mInterfaceFactory.create(moduleId, mLog, mRequestCallback, mGetter);
    }

    @Override
    public void setGetter(IHotFixGetter getter) {
        mGetter = getter;

        // The getter must be non-null, since getContext is called on it at once. The context and
        // the debug flag are captured here, not at setup.
        ContextHolder.init(getter.getContext());
        ExceptionMessages.setDebug(mGetter.isEnvDebug());
    }

    @Override
    public void setLog(IHotFixLog iHotFixLog) {
        mLog = iHotFixLog;
    }

    @Override
    public void setHttp(IHotFixHttpRequest iHotFixHttpRequest) {
        mRequestCallback = iHotFixHttpRequest;
    }

    @Override
    public ILoginCookie getLoginCookieHandle() {
        // This is the same singleton the factory returns for the login module id.
        return LoginCookieManager.INSTANCE;
    }

    @Override
    public void setConfigCenter(IHotFixConfigCenter configCenter) {
        // Takes effect only if set before setup, because setup keeps an existing mConfigCenter and
        // passes it to init.
        mConfigCenter = new ConfigCenter.HostDelegate(configCenter);
    }
}
