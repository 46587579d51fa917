package com.ixvonex.extractor.base.ytb.analysis;

import com.ixvonex.extractor.base.ytb.deximpl.IHotFixBase;

/** Module 263: the script that turns a stream's cipher into its signature. */
public interface ISignManager extends IHotFixBase {
    String getSignFun();
}
