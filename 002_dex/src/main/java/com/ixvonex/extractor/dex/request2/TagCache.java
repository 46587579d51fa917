/*
 * Holds one shared map from string tags to arbitrary values, along with the tag strings used as
 * its keys. getInstance hands out a single, lazily created instance. Because the class extends
 * ConcurrentHashMap, single reads and writes from several threads are thread-safe, while null keys
 * or values are rejected with NullPointerException. The public constructor can still create
 * separate maps that getInstance never returns.
 */
package com.ixvonex.extractor.dex.request2;

import java.util.concurrent.ConcurrentHashMap;

public class TagCache extends ConcurrentHashMap<String, Object> {

    private static volatile TagCache instance;

    /**
     * The tag fields are public and not final, so reassigning one changes the key that every later
     * lookup uses.
     */
    public static String notifyReplyClickTrackingParams = "ytb_tag_notify_reply_clicktrackingparams", notifyReplyContinuation = "ytb_tag_notify_reply_continuation", channelTabVideoContinuation = "ytb_tag_channel_tab_video_continuation", channelTabVideoClickTrackingParam = "ytb_tag_channel_tab_video_clicktrackingparam", channelTabPlaylistContinuation = "ytb_tag_channel_tab_playlist_continuation", channelTabPlaylistClickTrackingParam = "ytb_tag_channel_tab_playlist_clicktrackingparam";
    public static String csn = "ytb_csn";
    public static String visitorData = "ytb_visitorData";
    public static String authUser = "ytb_authuser";
    public static String pageId = "ytb_pageid";
    public static String cookieEndpoint = "ytb_cookie_endpoint";
    public static String cookieTrackingParams = "ytb_cookie_trackingParams";
    public static String featuredResponse = "pc_featured_response";
    public static String continuationPrefix = "ytb_tag_continuation_";

    public static String clickTrackingParamsPrefix = "ytb_tag_clickTrackingParams_";

    public static String xsrfTokenPrefix = "ytb_tag_xsrf_token_";

    public static String detailCommentUrl = "ytb_tag_detail_comment_url";
    public static String detailCommentContinuation = "ytb_tag_detail_comment_continuation";
    public static String detailCommentClickTrackingParams = "ytb_tag_detail_comment_clicktrackingparams";
    public static String detailCommentContinuationSortList = "ytb_tag_detail_comment_continuation_sort_list";
    public static String commentContinuation = "ytb_tag_comment_continuation";
    public static String commentClickTrackingParams = "ytb_tag_comment_clicktrackingparams";
    /**
     * xsrfTokenTag holds the same string as xsrfTokenPrefix, so keys built from either are
     * identical.
     */
    public static String xsrfTokenTag = "ytb_tag_xsrf_token_";

    public static String detailCommentReplyUrl = "ytb_tag_detail_comment_reply_url";
    public static String detailCommentReplyContinuation = "ytb_tag_detail_comment_reply_continuation";
    public static String detailCommentReplyClickTrackingParams = "ytb_tag_detail_comment_reply_clicktrackingparams";

    public static String commentReplyContinuation = "ytb_tag_comment_reply_continuation";
    public static String commentReplyClickTrackingParams = "ytb_tag_comment_reply_clicktrackingparams";

    public static String notifyCommentReplyUrl = "ytb_tag_notify_comment_reply_url";
    public static String notifyCommentReplyContinuation = "ytb_tag_notify_comment_reply_continuation";
    public static String notifyCommentReplyClickTrackingParams = "ytb_tag_notify_comment_reply_clicktrackingparams";

    /**
     * The first null check skips locking once the map exists. The second check, inside the lock,
     * stops two threads that both saw null from each creating a map. volatile makes sure other
     * threads see a fully built map.
     */
    public static TagCache getInstance() {
        if (instance == null) {
            synchronized (TagCache.class) {
                if (instance == null) {
                    instance = new TagCache();
                }
            }
        }
        return instance;
    }

}
