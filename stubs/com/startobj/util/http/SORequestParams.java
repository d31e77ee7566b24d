// Stand-in for the outside utility library com.startobj.util (no registry serves it):
// a request's url and its URL-encoded parameters.
package com.startobj.util.http;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class SORequestParams {
    private final String mUrl;
    private final Map<String, String> mParams;

    public SORequestParams(String url, Map<String, String> params) {
        this.mUrl = url;
        this.mParams = params;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getParamsStr() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            String value = entry.getValue() == null ? "" : entry.getValue();
            sb.append(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(value, StandardCharsets.UTF_8));
        }
        return sb.toString();
    }
}
