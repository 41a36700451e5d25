// Stand-in for GroMore (ByteDance mediation SDK) com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError: an error a custom adapter reports.
package com.bytedance.msdk.api.v2.ad.custom;

public class GMCustomAdError {
    public int code;
    public String message;

    public GMCustomAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return code + " " + message;
    }
}
