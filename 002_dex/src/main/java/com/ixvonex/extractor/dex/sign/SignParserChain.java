package com.ixvonex.extractor.dex.sign;

import android.text.TextUtils;

import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixHttpRequest;
import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixLog;
import com.ixvonex.extractor.dex.request.headers.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SignParserChain implements SignParser, SignCallback {

    private static String TAG = "sign_parse";

    private List<SignParser> parsers = new ArrayList<>();
    private int parserIndex = -1;
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private SignCallback callback;
    private volatile boolean parsing = false;
    private IHotFixHttpRequest hotFixRequest;
    private String userAgent;
    private IHotFixLog hotFixLog;

    public SignParserChain(HostProvider hostGetter, SignCallback callback) {
        this.callback = callback;
        parsers.add(new ServiceSignParser(hostGetter, this));
        parsers.add(new YtbSignParser(this));
    }

    @Override
    public String getId() {
        if (parserIndex < parsers.size() && parserIndex >= 0) {
            SignParser signParser = parsers.get(parserIndex);
            return signParser.getId();
        }
        return "";
    }

    private boolean startParser(final String id) {
        parserIndex += 1;
        if (parserIndex < parsers.size() && parserIndex >= 0) {
            hotFixLog.log(TAG, 1, buildLogParams(getName(), "start", getId(), 0, 0));
            final SignParser parser = parsers.get(parserIndex);
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    Logger.INSTANCE.info("SignParser, start by %s", parser.getName());
                    parser.parse(hotFixRequest, userAgent, hotFixLog, id);
                }
            });
            return true;
        }
        return false;
    }

    @Override
    public String getName() {
        if (parserIndex < parsers.size() && parserIndex >= 0) {
            return parsers.get(parserIndex).getName();
        }
        return "";
    }

    @Override
    public synchronized void parse(IHotFixHttpRequest hotFixRequest, String userAgent, IHotFixLog hotFixLog, String id) {
        if (parsing) {
            return;
        }
        this.hotFixRequest = hotFixRequest;
        this.userAgent = userAgent;
        this.hotFixLog = hotFixLog;
        // set before the parser starts, so a callback that ends it at once clears it for good
        parsing = true;
        if (!startParser(id)) {
            parsing = false;
            resetIndex();
        }
    }

    private void resetIndex() {
        parserIndex = -1;
    }

    @Override
    public void onParseError(int code, String tag, String id) {
        Logger.INSTANCE.info("SignParser, onParseError by %s, errorCode: %d", getName(), code);
        hotFixLog.log(TAG, 1, buildLogParams(getName(), "parse error", getId(), 0, code));
        if (!startParser(id)) {
            resetIndex();
            callback.onParseError(code, tag, id);
            parsing = false;
        }
    }

    private Map<String, String> buildLogParams(String tag, String type, String id, int api, int code) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(tag)) {
            params.put("tag", tag);
        }
        if (!TextUtils.isEmpty(type)) {
            params.put("type", type);
        }
        if (!TextUtils.isEmpty(id)) {
            params.put("id", id);
        }
        if (api > 0) {
            params.put("api", String.valueOf(api));
        }
        if (code > 0) {
            params.put("code", String.valueOf(code));
        }

        return params;
    }


    @Override
    public void onSuccess(String sign, String tag, String id) {
        Logger.INSTANCE.info("SignParser, onSuccess by %s, sign: %s", getName(), "null");
        hotFixLog.log(TAG, 1, buildLogParams(getName(), "success", getId(), 0, 0));
        resetIndex();
        callback.onSuccess(sign, tag, id);
        parsing = false;
    }

    @Override
    public void onNetworkError(int apiId, String tag, String id) {
        Logger.INSTANCE.info("SignParser, onNetworkError by %s, api: %d", getName(), apiId);
        hotFixLog.log(TAG, 1, buildLogParams(getName(), "net error", getId(), apiId, 0));
        if (!startParser(id)) {
            resetIndex();
            callback.onNetworkError(apiId, tag, id);
            parsing = false;
        }
    }

    @Override
    public synchronized void setVideoId(String videoId) {
        for (SignParser parser : parsers) {
            parser.setVideoId(videoId);
        }
    }
}
