package com.garralin.kim.exception;

/**
 * An IM request that failed: code is one of {@link com.garralin.kim.ErrCode}, the message says why.
 */
public class KimCommendException extends Exception {
    private final int code;

    public KimCommendException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
