package com.ixvonex.extractor.base.ytb.parser;

/** A module of the plug-in that asks the site for data. */
public interface IHotFixYtbParser {
}
