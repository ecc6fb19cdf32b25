/*
 * Does nothing per start command; START_STICKY asks the system to restart it once killed, and
 * onBind returns null so binding is refused.
 */
package pelvovex.com.jsyg.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 个推用户推送服务
 */
public class GeTuiPushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
