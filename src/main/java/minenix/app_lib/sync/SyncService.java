/*
 * Runs a full data sync through HttpPostApp.syncAll on a background thread, about every 30
 * seconds, while the service lives. The lock object and the running flag are public and static, so
 * other code can notify monitor to trigger an early pass, as onStartCommand does. onDestroy sets
 * both stop flags and wakes the thread so that it exits.
 */
package minenix.app_lib.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import minenix.fitmentmanager.MainActivity;
import minenix.tsslib.utility.developer_classes.Dev;

public class SyncService extends Service implements Runnable {
    public static boolean running = false;
    /**
     * Per-instance stop flag, volatile so the worker thread sees the write from onDestroy. It ends
     * this instance's loop even if a new instance sets the shared running flag again.
     */
    private volatile boolean stopped = false;
    public  static final Object monitor = new Object();

    /**
     * Wait between passes in milliseconds: 30 * 1000 = 30 seconds.
     */
    final long timeWaitSync = 30 * 1000;

    @Override
    public void onCreate() {
        running = true;
        new Thread(this).start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        synchronized (monitor) {
            monitor.notifyAll();
        }
        return START_STICKY;
    }

    /**
     * Syncs, then waits up to timeWaitSync; a start command or destroy wakes it early.
     */
    @Override
    public void run() {
        while (running && !stopped) {
            MainActivity.tryCatch(this::doSync);
            MainActivity.tryCatch(() -> {
                synchronized (monitor) {
                    if (running && !stopped) monitor.wait(timeWaitSync);
                }
            });
        }
        Dev.debug("Sync Stopped!");
    }

    @Override
    public void onDestroy() {
        Dev.debug("IT DIED!");
        running = false;
        stopped = true;
        synchronized (monitor) {
            monitor.notifyAll();
        }
        super.onDestroy();
    }

    private void doSync() throws Exception {
        Dev.debug("Sync Start!!!");
        new HttpPostApp().syncAll(() -> Dev.debug("Sync done"));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
