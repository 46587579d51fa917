/*
 * Two empty marker types for a channel's shelves and its sort choice.
 */
package com.ixvonex.extractor.base.ytb.model.channel

interface IChannelShelfInfo

interface IChannelSortInfo
