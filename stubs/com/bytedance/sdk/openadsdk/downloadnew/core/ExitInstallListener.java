/* Stand-in for the ad network SDK's exit install listener (not the real SDK). */
package com.bytedance.sdk.openadsdk.downloadnew.core;

public interface ExitInstallListener {
    void onExitInstall();
}
