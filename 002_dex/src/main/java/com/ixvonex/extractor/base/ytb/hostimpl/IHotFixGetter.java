package com.ixvonex.extractor.base.ytb.hostimpl;

import android.content.Context;
import com.ixvonex.extractor.base.ytb.analysis.ITag;

/** What the host tells the plug-in about itself, and what it runs for it. */
public interface IHotFixGetter {
    Context getContext();

    boolean isEnvDebug();

    /** The host's own server, where the plug-in fetches its configuration. */
    String getMainHost();

    /** A value of the host's remote configuration, null when it has none. */
    String getConfig(String group, String key);

    /** Runs the sign script [function] and gives [param] to the last function it defines; the
     *  result, null on failure. */
    String callJsFunction(String function, String param);

    /** The host's description of a stream format, null for one it does not play. */
    ITag getItag(String itag);
}
