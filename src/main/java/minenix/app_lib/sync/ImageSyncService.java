/*
 * Runs image uploads on its own background thread, repeating about once a minute while the service
 * lives. A start command wakes the waiting thread so it uploads at once. Destroy clears running
 * and wakes the thread, so the loop exits after the current pass.
 */
package minenix.app_lib.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import minenix.tsslib.utility.developer_classes.Dev;

public class ImageSyncService extends Service implements Runnable {
    boolean running = false;
    final Object monitor = new Object();

    private static ImageSyncService instance;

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

    @Override
    public void run() {
        while (running) {
            try {
                // Errors are printed and the loop keeps going, so one failed upload does not stop
                // later passes.
                doSync();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                synchronized (monitor) {
                    // Checking running under the lock skips the wait once destroy has already run.
                    if (running) monitor.wait(60000L);// 1 min
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void doSync() throws Exception {
        Dev.debug("Image Sync Start!!!");
        new HttpPostAppImage().syncImages(getBaseContext());
    }

    @Override
    public void onDestroy() {
        running = false;
        synchronized (monitor) {
            monitor.notifyAll();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
