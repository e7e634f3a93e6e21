// Stand-in for the GroMore SDK's AdError (the SDK is not served): an ad load or show error.
package com.bytedance.msdk.api;

public class AdError {
    /** This stand-in network never has an ad to give. */
    public static final int ERROR_CODE_NO_FILL = 20001;

    public int code;
    public String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", message=" + message + "}";
    }
}
