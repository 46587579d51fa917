/*
 * Checks and signs the parsed formats, then builds the AnalyseInfo returned to the host.
 * parseVideoInfo wraps buildVideoInfo, which keeps formats whose itag the host getter knows, makes
 * sure each URL carries a signature, and splits the formats into audio and video streams.
 * Whichever step gives up writes its reason to the instance field errorMessage, and that reason is
 * copied into an unsuccessful AnalyseInfo; StreamInfoParser creates a fresh parser for each call.
 */
package com.ixvonex.extractor.dex.adult;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvonex.extractor.base.ytb.analysis.ITag;
import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixGetter;
import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixHttpRequest;
import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixLog;
import com.ixvonex.extractor.dex.HotFixBase;
import com.ixvonex.extractor.dex.core.analysis.model.AnalyseInfo;
import com.ixvonex.extractor.dex.core.analysis.model.AudioStream;
import com.ixvonex.extractor.dex.core.analysis.model.StreamFormat;
import com.ixvonex.extractor.dex.core.analysis.model.StreamInfo;
import com.ixvonex.extractor.dex.core.analysis.model.VideoStream;
import com.ixvonex.extractor.dex.sign.SignManager;
import com.ixvonex.extractor.dex.core.util.ExceptionMessages;
import com.ixvonex.extractor.dex.request.headers.Logger;
import com.ixvonex.extractor.dex.core.util.NumberParser;
import com.ixvonex.extractor.dex.core.util.JsonPathReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoInfoParser extends HotFixBase {
    public String errorMessage;

    public VideoInfoParser(IHotFixLog iLog, IHotFixGetter getter, IHotFixHttpRequest request) {
        super(iLog, getter, request);
    }

    /**
     * Every failure path, whether a null input, a null build result or an exception, yields
     * success false together with the most recent errorMessage.
     */
    public AnalyseInfo parseVideoInfo(String videoId, StreamInfo videoInfo) {
        AnalyseInfo analyseResult = null;
        try {
            if (videoInfo == null) {
                errorMessage = "origin VideoInfo is null";
            } else {
                analyseResult = buildVideoInfo(videoId, videoInfo);
            }
        } catch (Exception e) {
            errorMessage = e.getMessage();
            e.printStackTrace();
        }

        if (analyseResult == null) {
            //任何异常都会走这里
            analyseResult = new AnalyseInfo();
            analyseResult.setErrorMessage(errorMessage);
            analyseResult.setSuccess(false);

            ExceptionMessages.log("JsonTypeParser",
                    "parseVideoInfo:" + errorMessage);
        } else {
            analyseResult.setSuccess(true);
        }

        return analyseResult;
    }

    @Nullable
    private AnalyseInfo buildVideoInfo(String videoId, @NonNull StreamInfo videoInfo) {
        // The video id is concatenated into both URLs without encoding.
        String videoUrl = "https://www.youtube.com/watch?v=" + videoId;
        String thumbnailUrl = "http://i4.ytimg.com/vi/" + videoId + "/mqdefault.jpg";

        List<StreamFormat> formatArrayList = getFormats(videoId, videoInfo);
        if (formatArrayList == null || formatArrayList.isEmpty()) {
            return null;
        }

        AnalyseInfo analyseInfo = new AnalyseInfo();
        analyseInfo.setVideoId(videoId);
        analyseInfo.setUrl(videoUrl);
        analyseInfo.setThumbnail(thumbnailUrl);
        // Captions are passed through as they are, null when none were parsed.
        analyseInfo.setCaptions(videoInfo.getCaptions());
        fillTracks(videoId, analyseInfo, formatArrayList);
        return analyseInfo;
    }

    private void fillTracks(String videoId, AnalyseInfo analyseInfo, List<StreamFormat> formatArrayList) {
        List<VideoStream> videoTracks = new ArrayList<>();
        List<AudioStream> audioTracks = new ArrayList<>();

        for (StreamFormat format : formatArrayList) {
            // The host supplies the itag metadata, and the per-format codec, size and fps then
            // overwrite it on that object.
            ITag itag = getTag(format.getItag());
            if (itag != null) {
                itag.setCodec(format.getCodec());
                itag.setWidth(format.getWidth());
                itag.setHeight(format.getHeight());
                itag.setFps(format.getFps());
                String itagId = videoId + "_" + format.getItag();
                String clen = JsonPathReader.substringBetween(format.getUrl(), "clen=", "&");
                // Example: a URL containing &clen=12345& gives a size of 12345. An absent or
                // unparsable value falls back to 0.
                long size = NumberParser.parseLong(clen, 0L);
                // Itags that report neither audio nor video are dropped.
                if (itag.isAudio()) {
                    AudioStream audioStream = new AudioStream(itag, itagId, size, format.getUrl());
                    audioTracks.add(audioStream);
                } else if (itag.isVideo()) {
                    VideoStream videoStream = new VideoStream(itag, itagId, size, format.getUrl());
                    videoTracks.add(videoStream);
                }
            }

        }
        analyseInfo.setAudioStreams(audioTracks);
        analyseInfo.setVideoStreams(videoTracks);
    }

    /**
     * Per format: a URL that already has sig is kept as is. It is signed when s is non-empty and
     * either lsig is present without sig, or neither lsig nor signature is present. It fails the
     * whole video when signature is absent and s is empty. Otherwise, for example with signature=
     * present, the URL is kept. Example: a URL with &lsig=x and s=AB gets signed. Any signing
     * failure returns null for the entire list.
     */
    private List<StreamFormat> getFormats(String videoId, StreamInfo videoInfo) {
        List<StreamFormat> tmpFormats = videoInfo.getFormats();
        List<StreamFormat> formatArrayList = null;
        if (tmpFormats.isEmpty()) {
            errorMessage = "tmpVideoInfo size is zero";
        } else {
            formatArrayList = new ArrayList<>(tmpFormats.size());
            for (StreamFormat tmpFormat : tmpFormats) {
                if (getTag(tmpFormat.getItag()) == null) {
                    Logger.INSTANCE.warn("iTag is null, videoId: %s, itag: %s", videoId, tmpFormat.getItag());
                    continue;
                }
                String sParam = tmpFormat.getSignature() == null ? "" : tmpFormat.getSignature();
                String url = tmpFormat.getUrl();
                if (hasSigParam(url)) {
                    formatArrayList.add(tmpFormat);
                    continue;
                } else if (!hasSigParam(url) && hasLsigParam(url) && !TextUtils.isEmpty(sParam) || !hasLsigParam(url) && !hasSignatureParam(url) && !TextUtils.isEmpty(sParam)) {
                    // the url still needs a signature computed from the "s" parameter
                    url = signFormatUrl(tmpFormat, videoId, sParam);
                    if (TextUtils.isEmpty(url)) {
                        //sign error
                        return null;
                    }
                } else if (!hasSignatureParam(url) && TextUtils.isEmpty(sParam)) {
                    errorMessage = "no signature and s";
                    return null;
                }
                tmpFormat.setUrl(url);
                formatArrayList.add(tmpFormat);
            }
            // Every format had an unknown itag, so buildVideoInfo gets an empty list and returns
            // null.
            if (formatArrayList.isEmpty()) {
                errorMessage = "no format with a known itag";
            }
        }
        return formatArrayList;
    }

    private boolean hasSigParam(String url) {
        return !TextUtils.isEmpty(url) && (url.contains("?sig=") || url.contains("&sig="));
    }

    private boolean hasLsigParam(String url) {
        return !TextUtils.isEmpty(url) && (url.contains("?lsig=") || url.contains("&lsig="));
    }

    private boolean hasSignatureParam(String url) {
        return !TextUtils.isEmpty(url) && (url.contains("?signature=") || url.contains("&signature="));
    }

    /**
     * Fetches the JS sign function from SignManager using this parser's callbacks, then runs it in
     * the host on the encrypted s. Returns null on any failure, with errorMessage naming the step
     * that failed, and reports each successful signing.
     */
    private String signFormatUrl(StreamFormat format, String videoId, String sParam) {
        String signUrl = null;
        try {
            String func = SignManager.getInstance().getSignFunction(mRequest, mGetter, mLog);
            if (!TextUtils.isEmpty(func)) {
                String newSig = mGetter.callJsFunction(func, sParam);
                if (TextUtils.isEmpty(newSig)) {
                    errorMessage = "run sign error";
                } else {
                    reportAnalysis(videoId, "type", "o_n_a");
                    signUrl = appendSignature(format, newSig);
                }
            } else {
                errorMessage = "no sign func";
            }
        } catch (Exception e) {
            errorMessage = "run sign exce";
        }
        return signUrl;
    }

    private String appendSignature(StreamFormat format, String newSig) {
        return format.getUrl() + '&' + format.getSignatureParam() + '=' + newSig;
    }

    private void reportAnalysis(String videoId, String type, String v) {
        Map<String, String> params = new HashMap<>();
        params.put(type, v);
        params.put("videoId", videoId);
        mLog.log("ytb_native_analysis", 100, params);
    }

    /**
     * The lookup is delegated to the host getter; a null result means the itag is unknown, which
     * makes getFormats skip the format and fillTracks ignore it.
     */
    protected ITag getTag(String itag) {
        return mGetter.getItag(itag);
    }
}
