package cn.brimetec.chat.app;

/**
 * The app's service provider handed to the chat kit (WfcUIKit.setAppServiceProvider), through which
 * the kit reaches the app's own server. One instance per process.
 */
public class AppService {
    /**
     * Created once, when the class loads.
     */
    private static final AppService Instance = new AppService();

    private AppService() {
    }

    public static AppService Instance() {
        return Instance;
    }
}
