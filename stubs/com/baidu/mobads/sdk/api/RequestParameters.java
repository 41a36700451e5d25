// Stand-in for Baidu Mobads SDK (百青藤) com.baidu.mobads.sdk.api.RequestParameters: size of a native request.
package com.baidu.mobads.sdk.api;

public class RequestParameters {
    public int width;
    public int height;

    public static class Builder {
        public RequestParameters parameters = new RequestParameters();

        public Builder setWidth(int width) {
            parameters.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            parameters.height = height;
            return this;
        }

        public RequestParameters build() {
            return parameters;
        }
    }
}
