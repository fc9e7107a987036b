// Stand-in for the GDT ad SDK (com.qq.e), an ad service that is not rebuilt here: the reason no ad
// was shown.
package com.qq.e.comm.util;

public class AdError {

    private final int errorCode;

    public AdError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
