package com.qualevel.gamesdk.data;

import java.util.HashMap;
import java.util.Map;

/**
 * One request to the publisher's servers: its address and its request body, which carries the
 * base params besides the call's own.
 */
public class RequestModel {
    private final String requestUrl;
    private final HttpRequestEntity params;

    public RequestModel(String requestUrl, Map<String, Object> callParams) {
        Map<String, Object> all = new HashMap<String, Object>();
        BaseData.addBaseParams(all);
        all.putAll(callParams);
        this.requestUrl = requestUrl;
        this.params = new HttpRequestEntity(all);
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public HttpRequestEntity getParams() {
        return params;
    }
}
