package com.branolio.xinglugu.mvp.net;

import retrofit2.HttpException;

/**
 * Turns a request's failure into a ResponseThrowable: the HTTP status for an error response, else
 * UNKNOWN.
 */
public class NetWorkCodeException {
    public static final int UNKNOWN = -1;

    public static ResponseThrowable handleException(Throwable e) {
        int code = e instanceof HttpException ? ((HttpException) e).code() : UNKNOWN;
        return new ResponseThrowable(e, code);
    }

    public static class ResponseThrowable extends Exception {
        public final int code;

        public ResponseThrowable(Throwable cause, int code) {
            super(cause);
            this.code = code;
        }
    }
}
