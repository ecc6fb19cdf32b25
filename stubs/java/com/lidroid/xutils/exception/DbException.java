// Stand-in for xUtils 2 (com.lidroid.xutils), which no reachable registry serves: a working replacement written
// from this app's calls. The checked error of DbUtils.
package com.lidroid.xutils.exception;

public class DbException extends Exception {

    public DbException(String detailMessage) {
        super(detailMessage);
    }

    public DbException(Throwable throwable) {
        super(throwable);
    }
}
