// Stand-in for GroMore (ByteDance mediation SDK) com.bytedance.msdk.api.v2.GMSettingConfigCallback: mediation config loaded.
package com.bytedance.msdk.api.v2;

public interface GMSettingConfigCallback {
    void configLoad();
}
