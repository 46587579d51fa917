package com.ixvonex.extractor.dex

import com.ixvonex.extractor.base.ytb.deximpl.IHotFixBase
import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixGetter
import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixHttpRequest
import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixLog

/** A module of the plug-in, holding the host objects it was created with. */
abstract class HotFixBase(
    @JvmField protected val mLog: IHotFixLog,
    @JvmField protected val mGetter: IHotFixGetter,
    @JvmField protected val mRequest: IHotFixHttpRequest
) : IHotFixBase
