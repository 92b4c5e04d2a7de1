package anticheat.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Odin's service: each command EventDispatcher sends arrives here and is replayed through
 * EventDispatcher.handleStartCommand, which from then on sends commands straight to AppMonitor.
 */
public class OdinService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return new EventDispatcher(this).handleStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
