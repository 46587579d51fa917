package com.ixvonex.extractor.dex.sign;

/** The host's main server, which the sign service is asked on; null when there is none. */
public interface HostProvider {

    String getHost();
}
