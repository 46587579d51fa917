package com.ixvonex.extractor.dex.sign;

import com.ixvonex.extractor.base.ytb.analysis.ISignManager;
import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixGetter;
import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixHttpRequest;
import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixLog;

public class SignManagerAdapter implements ISignManager {

    public SignManagerAdapter(IHotFixLog hotFixLog, IHotFixGetter hostGetter, IHotFixHttpRequest hotFixRequest) {
        SignManager.getInstance().init(hotFixRequest, hostGetter, hotFixLog);
    }

    @Override
    public String getSignFun() {
        return SignManager.getInstance().getCachedSign();
    }
}
