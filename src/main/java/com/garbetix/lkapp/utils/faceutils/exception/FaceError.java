/*
 * Adds a numeric code to a checked exception's message and optional cause. APIService uses
 * NETWORK_REQUEST_ERROR for transport and parse failures, and ACCESS_TOKEN_PARSE_ERROR when a
 * reply holds no token.
 */
package com.garbetix.lkapp.utils.faceutils.exception;

/** A failed face REST call: an error code and its message. */
public class FaceError extends Exception {
    public static final int NETWORK_REQUEST_ERROR = 10000;
    public static final int ACCESS_TOKEN_PARSE_ERROR = 110;

    private final int errorCode;

    public FaceError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public FaceError(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
