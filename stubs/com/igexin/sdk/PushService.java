// Stand-in for the Getui push SDK (com.igexin.sdk, not served): the SDK's core service, which the app
// declares under its own name. There is no push server here, so it holds no connection; what a run hands
// to PushManager goes straight to the app's GTIntentService.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Holds no push connection, unlike the SDK's core service.
        return START_NOT_STICKY;
    }
}
