// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime;

/** Error raised by the stand-in runtime (load failures, bad input). */
public class ArcGISRuntimeException extends RuntimeException {
    private final int errorCode;

    public ArcGISRuntimeException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public ArcGISRuntimeException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
