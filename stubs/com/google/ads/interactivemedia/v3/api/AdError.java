// Stand-in for the ad SDK's AdError, which can't be had here.
package com.google.ads.interactivemedia.v3.api;

public class AdError extends Exception {

    public enum AdErrorType { LOAD, PLAY }

    /**
     * Only two codes exist here; the SDK's AdErrorCode has many more.
     */
    public enum AdErrorCode { INVALID_ARGUMENTS, VIDEO_PLAY_ERROR }

    private final AdErrorType errorType;
    private final AdErrorCode errorCode;

    public AdError(AdErrorType errorType, AdErrorCode errorCode, String message) {
        super(message);
        this.errorType = errorType;
        this.errorCode = errorCode;
    }

    public AdErrorType getErrorType() {
        return errorType;
    }

    public AdErrorCode getErrorCode() {
        return errorCode;
    }
}
