// Stand-in for xUtils 2 (com.lidroid.xutils), which no reachable registry serves: written from this app's calls,
// only as far as net/XutilsRequest needs (it configures one and never sends with it), so the settings are not kept.
package com.lidroid.xutils;

public class HttpUtils {

    public HttpUtils() {
    }

    public HttpUtils configTimeout(int timeout) {
        return this;
    }

    public HttpUtils configCurrentHttpCacheExpiry(long currentHttpCacheExpiry) {
        return this;
    }

    public HttpUtils configResponseTextCharset(String charset) {
        return this;
    }
}
