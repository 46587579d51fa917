package com.ixvonex.extractor.dex.sign;

import android.text.TextUtils;

import com.ixvonex.extractor.base.http.HotFixRequest;
import com.ixvonex.extractor.base.http.HotFixRequestMethod;
import com.ixvonex.extractor.base.http.HotFixResponse;
import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixHttpRequest;
import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixLog;
import com.ixvonex.extractor.dex.core.util.JsonPathReader;
import com.ixvonex.extractor.dex.core.util.StringHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YtbSignParser implements SignParser {

    private final static List<Pattern> PLAYER_PATTERN = new ArrayList<Pattern>() {
        {
            add(Pattern.compile("<script src=\\\"(.+?html5player.js)"));
            add(Pattern.compile("<script src=\\\"(.+?html5player-new.js)"));
            add(Pattern.compile("(?:<script |<script  )src=\\\"(.+?base.js)"));
            add(Pattern.compile("(?:playerScript.src = |playerScript.src =|playerScript.src= )\\\"(.+?base.js)"));
        }
    };
    private final static Pattern ALR_PATTERN = Pattern.compile(".set\\(\\\"alr\\\"(.+?)\\}");
    private final static List<Pattern> SIGN_PATTERNS = new ArrayList<Pattern>() {
        {
            add(Pattern.compile("c&&\\(c=(.+?)\\("));
            add(Pattern.compile(".set\\(b,(.+?)\\("));
            add(Pattern.compile(".set(?:.+)encodeURIComponent\\((.+?)\\("));
            add(Pattern.compile("\\)\\((.+?)\\(\\("));
            add(Pattern.compile(",(.+?)\\("));
        }
    };
    private final Pattern SIG_FUNC_PATTERN = Pattern.compile("a=a\\.split\\(\\\"\\\"\\);(.+?)\\.");

    private String videoId = "nBKu4w_NtoY";
    private SignCallback callback;
    private static String NAME = "YtbSignParser";


    public YtbSignParser(SignCallback callback) {
        this.callback = callback;
    }

    private void fetchPlayerScript(String js, IHotFixHttpRequest hotFixRequest, String userAgent, IHotFixLog hotFixLog, String id) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "JsUrl");
        hotFixLog.log("hot_sign_getter", 2, params);
        HotFixRequest hotFixRequestJs = new HotFixRequest(js, HotFixRequestMethod.GET);
        hotFixRequestJs.setUrl(js);
        hotFixRequestJs.setHeader(buildHeaders(userAgent));
        hotFixRequestJs.setHomeYtbPage(true);

        HotFixResponse hotFixResponse = hotFixRequest.request(hotFixRequestJs);
        if (hotFixResponse != null) {
            if (hotFixResponse.getCode() == 200) {
                String playerScript = hotFixResponse.getResponse();
                extractSignFunction(playerScript, hotFixLog, id);
            } else {
                Map<String, String> paramsError = new HashMap<>();
                paramsError.put("type", "error");
                paramsError.put("err", String.valueOf(hotFixResponse.getCode()));
                hotFixLog.log("hot_sign_getter", 2, paramsError);
                callback.onNetworkError(30001, "ytb", id);
            }
        } else {
            callback.onNetworkError(30001, "ytb", id);
        }
    }

    private String findPlayerUrl(String result) {
        String playUrl = null;

        boolean isNewHtml5 = false;
        boolean compose = false;

        if (result.contains("html5player.js") || result.contains("html5player-new.js") || result.contains("base.js")) {

            playUrl = StringHelper.substringBetween(result, "<script src=\"", "html5player.js\"");

            if (TextUtils.isEmpty(playUrl)) {
                playUrl = StringHelper.substringBetween(result, "<script src=\"", "html5player-new.js\"");
                if (!TextUtils.isEmpty(playUrl)) {
                    isNewHtml5 = true;
                }
            }

            if (TextUtils.isEmpty(playUrl)) {
                playUrl = StringHelper.findBetween(result, "{\"js\":\"", "base.js\"");
                if (!TextUtils.isEmpty(playUrl)) {
                    compose = true;
                }
            }

            if (TextUtils.isEmpty(playUrl)) {
                playUrl = StringHelper.findBetween(result, "\"jsUrl\":\"", "base.js\"");
                if (!TextUtils.isEmpty(playUrl)) {
                    compose = true;
                }
            }

            if (!TextUtils.isEmpty(playUrl)) {
                if (compose) {
                    playUrl = playUrl + "base.js";
                } else if (isNewHtml5) {
                    playUrl = playUrl + "html5player-new.js";
                } else {
                    playUrl = playUrl + "html5player.js";
                }
                if (playUrl.indexOf("/") == 0 && !playUrl.startsWith("//")) {
                    playUrl = "https://www.youtube.com" + playUrl;
                }

                if (!playUrl.startsWith("http")) {
                    playUrl = "https:" + playUrl;
                }
            }
        }
        return playUrl;
    }


    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public String getId() {
        return videoId;
    }

    @Override
    public void parse(IHotFixHttpRequest hotFixRequest, String userAgent, IHotFixLog hotFixLog, String id) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "start");
        hotFixLog.log("hot_sign_getter", 2, params);
        final String url = String.format("https://www.youtube.com/watch?v=%s", videoId);
        fetchWatchPage(url, hotFixRequest, userAgent, hotFixLog, id);
    }

    private void fetchWatchPage(String url, IHotFixHttpRequest hotFixRequest, String userAgent, IHotFixLog hotFixLog, String id) {
        HotFixRequest hotFixRequestHome = new HotFixRequest(url, HotFixRequestMethod.GET);
        hotFixRequestHome.setHeader(buildHeaders(userAgent));
        hotFixRequestHome.setHomeYtbPage(true);
        HotFixResponse hotFixResponse = hotFixRequest.request(hotFixRequestHome);
        if (hotFixResponse != null) {
            if (hotFixResponse.getCode() == 200) {
                String result = hotFixResponse.getResponse();
                if (TextUtils.isEmpty(result)) {
                    callback.onParseError(20000, "ytb", id);
                    return;
                }

                String playUrl;
                playUrl = findPlayerUrl(result);

                if (TextUtils.isEmpty(playUrl)) {
                    callback.onParseError(20001, "ytb", id);
                    return;
                }

                fetchPlayerScript(playUrl, hotFixRequest, userAgent, hotFixLog, id);

            } else {
                Map<String, String> paramsError = new HashMap<>();
                paramsError.put("type", "error");
                paramsError.put("err", String.valueOf(hotFixResponse.getCode()));
                hotFixLog.log("hot_sign_getter", 2, paramsError);
                callback.onNetworkError(30000, "ytb", id);
            }
        } else {
            callback.onNetworkError(30000, "ytb", id);
        }
    }

    private String buildSignFunction(String name, String result) {
        String signFunction = "";
        if (name.length() != 2) {
            return signFunction;
        }
        String signFun = StringHelper.findBetween(result, ";\n" + name + "=function", "};");
        if (!TextUtils.isEmpty(signFun)) {
            signFunction += "function " + name + signFun + "};";
        }
        return signFunction;
    }

    private Map<String, String> buildHeaders(String userAgent) {
        Map<String, String> headerMap = new HashMap<>();
        if (JsonPathReader.isValid(userAgent)) {
            headerMap.put("user-agent", userAgent);
        } else {
            headerMap.put("user-agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_12_5) " +
                    "AppleWebKit/537.36 (KHTML, like Gecko) Chrome/59.0.3071.115 Safari/537.36");
        }
        headerMap.put("accept", "text/html,application/xhtml+xml,application/xml;q=0.9," +
                "image/webp,image/apng,*/*;q=0.8,application/signed-exchange;v=b3");
        headerMap.put("cookie", "");
        return headerMap;
    }


    private void extractSignFunction(String playerScript, IHotFixLog hotFixLog, String videoId) {
        if (TextUtils.isEmpty(playerScript)) {
            callback.onParseError(20002, "ytb", videoId);
            return;
        }

        boolean matched = false;

        Matcher m = ALR_PATTERN.matcher(playerScript);
        if (m.find()) {
            String alrStr = m.group(1);
            for (Pattern pattern : SIGN_PATTERNS) {
                Matcher matcher = pattern.matcher(alrStr);
                if (matcher.find()) {
                    String signName = matcher.group(1);
                    if (!TextUtils.isEmpty(signName)) {
                        matched = deliverSign(signName, playerScript, hotFixLog, videoId);
                        break;
                    }
                }
            }
        }

        if (!matched) {
            callback.onParseError(20003, "ytb", videoId);
        }
    }

    private boolean deliverSign(String signName, String profile, IHotFixLog hotFixLog, String videoId) {
        String signFun = buildSignFunction(signName, profile);
        String decodeFun = findHelperFunction(signFun, profile);
        if (TextUtils.isEmpty(decodeFun)) {
            return false;
        }
        decodeFun = decodeFun + "\n";

        signFun = decodeFun + signFun + "\n";
        signFun = signFun + "function vidmate_sign_decode(s){" + "return " + signName + "(s);};\n";
        callback.onSuccess(signFun, "ytb", videoId);
        Map<String, String> paramsSucc = new HashMap<>();
        paramsSucc.put("type", "succ");
        hotFixLog.log("hot_sign_getter", 2, paramsSucc);
        return true;
    }

    private String findHelperFunction(String signFun, String profile) {
        String decodeFun = null;
        if (!TextUtils.isEmpty(signFun)) {
            Matcher m = SIG_FUNC_PATTERN.matcher(signFun);
            if (m.find()) {
                String signHelper = m.group(1);
                if (!TextUtils.isEmpty(signHelper)) {
                    Pattern sigHelperFunPattern = Pattern
                            .compile("(var " + Pattern.quote(signHelper.trim()) + "=[\\s\\S]+?\\};)");
                    Matcher sigHelperFunMatcher = sigHelperFunPattern.matcher(profile);
                    if (sigHelperFunMatcher.find()) {
                        decodeFun = sigHelperFunMatcher.group(1);
                    }
                }
            }
        }
        return decodeFun;
    }

    @Override
    public void setVideoId(String sign) {
        videoId = sign;
    }
}
