/* Stand-in for the mediation SDK's fallback network request info (not the real SDK): an app id and a slot id. */
package com.bytedance.msdk.adapter.pangle;

public class PangleNetworkRequestInfo {
    private final String appId;
    private final String ritId;

    public PangleNetworkRequestInfo(String appId, String ritId) {
        this.appId = appId;
        this.ritId = ritId;
    }

    public String getAppId() {
        return appId;
    }

    public String getRitId() {
        return ritId;
    }
}
