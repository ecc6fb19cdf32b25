// Stand-in for xUtils 2 (com.lidroid.xutils), which no reachable registry serves: written from this app's calls,
// only as far as net/XutilsRequest needs. A failed request with its HTTP status code.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    private int exceptionCode;

    public HttpException(int exceptionCode, String detailMessage) {
        super(detailMessage);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
