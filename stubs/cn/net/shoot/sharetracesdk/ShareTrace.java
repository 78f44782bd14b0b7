// Stand-in for the ShareTrace install-attribution SDK (not served). No attribution service is
// reachable here: getInstallTrace answers that it is not available, unless a run has handed it the
// install data to deliver (handInstallTrace), which it delivers once.
package cn.net.shoot.sharetracesdk;

import android.app.Application;

public class ShareTrace {
    public static final int ERROR_NOT_AVAILABLE = -1;
    public static final int ERROR_NOT_INITIALIZED = -2;

    private static Application application;
    private static AppData handed;

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static void getInstallTrace(ShareTraceInstallListener listener) {
        if (application == null) {
            listener.onError(ERROR_NOT_INITIALIZED, "ShareTrace is not initialised");
            return;
        }
        AppData data = handed;
        handed = null;
        if (data == null) {
            listener.onError(ERROR_NOT_AVAILABLE, "install trace is not available here");
        } else {
            listener.onInstall(data);
        }
    }

    /** What a run hands the service to deliver as this install's trace. */
    public static void handInstallTrace(AppData data) {
        handed = data;
    }

    /** Forgets the start and any handed data, as a new process would. */
    public static void reset() {
        application = null;
        handed = null;
    }
}
