// Stand-in for xUtils 2 (com.lidroid.xutils), which no reachable registry serves: written from this app's calls,
// only as far as net/XutilsRequest needs (it configures one and never sends with it). Holds the request settings.
package com.lidroid.xutils;

public class HttpUtils {
    private int timeout = 15 * 1000;
    private long currentHttpCacheExpiry;
    private String responseTextCharset = "UTF-8";

    public HttpUtils() {
    }

    public HttpUtils configTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public HttpUtils configCurrentHttpCacheExpiry(long currentHttpCacheExpiry) {
        this.currentHttpCacheExpiry = currentHttpCacheExpiry;
        return this;
    }

    public HttpUtils configResponseTextCharset(String charset) {
        this.responseTextCharset = charset;
        return this;
    }
}
