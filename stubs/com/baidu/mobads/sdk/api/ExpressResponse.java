// Stand-in for Baidu Mobads SDK (百青藤) com.baidu.mobads.sdk.api.ExpressResponse: one loaded native express ad.
package com.baidu.mobads.sdk.api;

public interface ExpressResponse {
    String getECPMLevel();
}
