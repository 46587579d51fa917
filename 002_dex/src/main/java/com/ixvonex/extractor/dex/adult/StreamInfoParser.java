/*
 * Turns a player JSON response into an AnalyseInfo. It collects the muxed "formats" and the
 * "adaptiveFormats" under streamingData into StreamFormat objects and attaches caption tracks. It
 * then hands the StreamInfo to VideoInfoParser, which signs the URLs and groups the tracks. Each
 * format needs an itag and a URL, given either plainly or inside a query-string cipher together
 * with the encoded signature and its parameter name. Parse errors are printed and swallowed, so a
 * broken response ends as VideoInfoParser's failure result rather than as an exception.
 */
package com.ixvonex.extractor.dex.adult;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ixvonex.extractor.dex.core.analysis.model.AnalyseInfo;
import com.ixvonex.extractor.dex.core.analysis.model.StreamFormat;
import com.ixvonex.extractor.dex.core.analysis.model.StreamInfo;
import com.ixvonex.extractor.dex.core.analysis.model.TextStream;
import com.ixvonex.extractor.dex.core.util.NumberParser;
import com.ixvonex.extractor.dex.core.util.JsonPathReader;
import com.ixvonex.extractor.dex.runtime.HotFixRuntime;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class StreamInfoParser {
    private static final Pattern s_caption = Pattern.compile("\"captionTracks\":(.+?\\]),");

    public AnalyseInfo parseVideo(JSONObject response, String videoId) {
        StreamInfo result = parseStreamInfo(response);
        // Builds the parser from the runtime's static log, getter and request as they are at call
        // time, so the runtime needs to have been initialised.
        VideoInfoParser videoInfoParser = new VideoInfoParser(HotFixRuntime.log, HotFixRuntime.getter, HotFixRuntime.request);
        return videoInfoParser.parseVideoInfo(videoId, result);
    }

    @Nullable
    private StreamInfo parseStreamInfo(JSONObject response) {
        StreamInfo result = null;
        try {
            List<StreamFormat> list = parseAllFormats(response);
            if (!list.isEmpty()) {
                result = new StreamInfo();
                result.setFormats(list);
                // Captions are read only when at least one format was kept.
                parseCaptions(result, response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Muxed formats come first, then adaptive ones. When neither array exists, the result is an
     * immutable empty list; when the arrays exist but every entry is rejected, the result is an
     * empty ArrayList.
     */
    private List<StreamFormat> parseAllFormats(JSONObject response) {
        JSONArray streamingFormats = getStreamingFormats(response);
        JSONArray adaptiveFormats = getAdaptiveFormats(response);
        List<StreamFormat> lst;

        if (streamingFormats != null || adaptiveFormats != null) {
            lst = new ArrayList<>();
            List<StreamFormat> sList = parseFormats(streamingFormats);
            if (sList != null) {
                lst.addAll(sList);
            }
            List<StreamFormat> aList = parseFormats(adaptiveFormats);
            if (aList != null) {
                lst.addAll(aList);
            }
        } else {
            lst = Collections.emptyList();
        }
        return lst;
    }

    @Nullable
    private List<StreamFormat> parseFormats(JSONArray formats) {
        List<StreamFormat> lst = null;
        if (formats != null) {
            lst = new ArrayList<>();
            for (int i = 0; i < formats.length(); i++) {
                StreamFormat format = parseFormat(formats.optJSONObject(i));
                if (format != null) {
                    lst.add(format);
                }
            }
        }
        return lst;
    }

    @Nullable
    private StreamFormat parseFormat(JSONObject object) {
        if (object == null) {
            return null;
        }
        String itag = object.optString("itag");
        if (TextUtils.isEmpty(itag)) {
            return null;
        }
        StreamFormat format = new StreamFormat();
        format.setItag(itag);
        // A plain url wins over a cipher. When "cipher" is present, even empty, "signatureCipher"
        // is not consulted.
        if (object.has("url")) {
            format.setUrl(object.optString("url"));
        } else {
            String cipher;
            if (object.has("cipher")) {
                cipher = object.optString("cipher");
            } else {
                cipher = object.optString("signatureCipher");
            }
            parseCipher(format, cipher);
        }

        // A cipher that has no url= pair leaves the URL unset, so the format is dropped here.
        if (TextUtils.isEmpty(format.getUrl())) {
            return null;
        }
        String format_stream_id = "FORMAT_STREAM_TYPE_OTF";
        // Both conditions must hold: an OTF type together with a source=yt_otf URL.
        if (format_stream_id.equals(object.optString("type"))
                && format.getUrl().contains("source=yt_otf")) {
            return null;
        }
        JSONObject initRange = object.optJSONObject("initRange");
        JSONObject indexRange = object.optJSONObject("indexRange");
        String mimeType = object.optString("mimeType");
        // Example: the mimeType video/mp4; codecs="avc1.4d401e" splits on quotes into three parts,
        // and index 1 is avc1.4d401e.
        String codecs = mimeType.contains("codecs") ? mimeType.split("\"")[1] : "";
        format.setBitrate(object.optInt("bitrate", 0));
        format.setWidth(object.optInt("width", 0));
        format.setHeight(object.optInt("height", 0));
        // Muxed formats have no ranges: their starts and ends stay -1.
        format.setInitRangeStart(NumberParser.parseInt(initRange == null ? null : initRange.optString("start"), -1));
        format.setInitRangeEnd(NumberParser.parseInt(initRange == null ? null : initRange.optString("end"), -1));
        format.setIndexRangeStart(NumberParser.parseInt(indexRange == null ? null : indexRange.optString("start"), -1));
        format.setIndexRangeEnd(NumberParser.parseInt(indexRange == null ? null : indexRange.optString("end"), -1));
        format.setFps(object.optInt("fps", 0));
        format.setQuality(object.optString("quality", ""));
        format.setCodec(codecs);

        return format;
    }

    private void parseCipher(StreamFormat v, String cipher) {
        if (!TextUtils.isEmpty(cipher)) {
            String[] values = cipher.split("&");
            if (values.length > 0) {
                for (String next : values) {
                    String[] split = next.split("=");
                    if (split.length == 2) {
                        if ("s".equalsIgnoreCase(split[0])) {
                            v.setSignature(decodeUrl(split[1]));
                        } else if ("sp".equalsIgnoreCase(split[0])) {
                            v.setSignatureParam(split[1]);
                        } else if ("url".equalsIgnoreCase(split[0])) {
                            v.setUrl(decodeUrl(split[1]));
                        }
                    }
                }
            }
        }
    }

    @Nullable
    private JSONArray getStreamingFormats(JSONObject response) {
        JSONArray formats = null;
        if (response != null) {
            JSONObject streamingData = response.optJSONObject("streamingData");
            if (streamingData != null) {
                formats = streamingData.optJSONArray("formats");
            }
        }
        return formats;
    }

    @Nullable
    private JSONArray getAdaptiveFormats(JSONObject response) {
        JSONArray formats = null;
        if (response != null) {
            JSONObject streamingData = response.optJSONObject("streamingData");
            if (streamingData != null) {
                formats = streamingData.optJSONArray("adaptiveFormats");
            }
        }
        return formats;
    }

    /**
     * Null or empty input gives "". If decoding fails, the input is returned unchanged. URLDecoder
     * also turns '+' into a space.
     */
    private String decodeUrl(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return "";
            }
            return URLDecoder.decode(url, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return url;
        }
    }

    /**
     * Reads captions.playerCaptionsTracklistRenderer.captionTracks. Any exception inside, for
     * example from a track without a name object, leaves the captions unset for the whole
     * response.
     */
    protected void parseCaptions(StreamInfo streamInfo, JSONObject response) {
        if (response.has("captions")) {
            try {
                JSONArray array = JsonPathReader.getArray("captions.playerCaptionsTracklistRenderer.captionTracks", response);
                if (array.length() > 0) {
                    List<TextStream> lst = new ArrayList<>();

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject next = array.optJSONObject(i);
                        if (next != null) {
                            TextStream textStream = new TextStream();
                            textStream.setBaseUrl(next.optString("baseUrl").replaceAll("\\\\u0026", "&"));
                            textStream.setName(next.optJSONObject("name").optString("simpleText"));
                            textStream.setVssId(next.optString("vssId"));
                            textStream.setLanguageCode(next.optString("languageCode"));
                            textStream.setTranslatable(next.optBoolean("isTranslatable"));
                            lst.add(textStream);
                        }
                    }
                    streamInfo.setCaptions(lst);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
