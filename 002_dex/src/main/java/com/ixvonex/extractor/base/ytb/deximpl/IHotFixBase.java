package com.ixvonex.extractor.base.ytb.deximpl;

/** Anything the plug-in hands the host through createInterface. */
public interface IHotFixBase {
}
