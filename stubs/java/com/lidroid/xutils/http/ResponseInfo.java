// Stand-in for xUtils 2 (com.lidroid.xutils), which no reachable registry serves: written from this app's calls,
// only as far as net/XutilsRequest needs. A successful response.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
    public T result;
}
