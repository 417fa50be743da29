// Stand-in for xUtils (not served): a failed HTTP call; exceptionCode is the HTTP status, 0 when none came.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    private final int exceptionCode;

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public HttpException(Throwable cause) {
        super(cause);
        exceptionCode = 0;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
