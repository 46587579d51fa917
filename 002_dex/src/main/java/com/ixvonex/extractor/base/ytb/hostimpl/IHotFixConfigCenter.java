package com.ixvonex.extractor.base.ytb.hostimpl;

/** The host's configuration store, where the plug-in reads its settings. */
public interface IHotFixConfigCenter {
    String getConfig(String group, String key);
}
