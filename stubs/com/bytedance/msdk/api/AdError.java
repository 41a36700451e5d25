// Stand-in for GroMore (ByteDance mediation SDK) com.bytedance.msdk.api.AdError: a load or show error.
package com.bytedance.msdk.api;

public class AdError {
    public int code;
    public String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
