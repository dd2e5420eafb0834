// Stand-in for the Xiaomi ad mediation SDK, not the SDK itself: only the members this module
// calls. A real app builds against the real SDK instead.
package com.xiaomi.ad.mediation;

public class MMAdError {
    public int errorCode;
    public String externalErrorCode;
    public String errorMessage;

    public MMAdError(int errorCode, String externalErrorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.externalErrorCode = externalErrorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "MMAdError{errorCode=" + errorCode + ", externalErrorCode=" + externalErrorCode
                + ", errorMessage=" + errorMessage + "}";
    }
}
