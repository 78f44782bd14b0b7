// Stand-in for the ShareTrace SDK (not served): hears the install trace or why there is none.
package cn.net.shoot.sharetracesdk;

public interface ShareTraceInstallListener {
    void onInstall(AppData data);

    void onError(int code, String message);
}
