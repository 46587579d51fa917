package com.ixvonex.extractor.base.ytb.model.channel.tab_video

interface IChannelVideoInfo
