/*
 * Drives the app's background work through Robolectric after a login through the UI. The first
 * test queues a command, runs SyncService until the backend stub records it, then fires
 * BootReceiver and checks which services were started. The second takes a photo in the process
 * wizard through a camera result the test delivers itself, then lets ImageSyncService upload it
 * once Wi-Fi is reported. The third ages a sync log file so cleanDebugFiles removes it.
 * Started-service intents and the stub's records are read back in the order the calls produced
 * them.
 */
package minenix.fitmentmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import minenix.app_lib.db_helper.DBHelperJobCard;
import minenix.app_lib.sync.BootReceiver;
import minenix.app_lib.sync.HttpPostAppImage;
import minenix.app_lib.sync.ImageSyncService;
import minenix.app_lib.sync.SyncService;
import minenix.fitmentmanager.jobcard.JobcardList;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPCommandSync;
import minenix.fitmentmanager.stock.fitter_stock.FitterStock;
import stubs.BackendStub;
import za.co.minenix.pebble.Pebble;

/**
 * The jobs that run without a screen of their own: background sync and boot start, vehicle photos
 * and their upload, debug log files.
 */
public class BackgroundJobsTest extends AppTest {

    @Test
    public void syncServiceSendsQueuedCommandAndBootStartsBothServices() throws Exception {
        login("fitter1", "pass1");
        // Login starts both services; assertStarted takes their intents off the queue, so the boot
        // check below sees only what BootReceiver starts.
        assertStarted(SyncService.class, ImageSyncService.class);
        menu("My Stock");
        waitFor("My Stock", () -> activity.getRootComponent() instanceof FitterStock);
        FPCommandSync command = new FPCommandSync();
        command.setCommandAction("accept_stock");
        // The command's pebble holds an empty string under "signatureData"; only its action is
        // checked at the stub.
        command.setCommandData(new Pebble().setString("", "signatureData"));
        DBHelperJobCard.getInstance().saveCommandToDatabase(command);

        // startCommand(0, 1) passes no flags and start id 1; waitFor keeps idling the main looper
        // until the stub's command list contains the action.
        ServiceController<SyncService> sync = Robolectric.buildService(SyncService.class).create().startCommand(0, 1);
        waitFor("the command at the stand-in", () -> BackendStub.commands().contains("accept_stock"));
        sync.destroy();
        // destroy must clear the service's static running flag.
        assertFalse(SyncService.running);

        // The receiver is called directly with a boot intent, and both services must be started
        // again, in the same order as after login.
        new BootReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertStarted(SyncService.class, ImageSyncService.class);
    }

    @Test
    public void photoTakenInProcessWizardIsUploadedOnWifi() throws Exception {
        login("fitter1", "pass1");
        saveSubState(DBHelperJobCard.getInstance().loadFPFitmentItem("fit-0001"), "1_fitment_checked");
        click("Process\nJobcard");
        waitFor("the process wizard", () -> shows("Next >>"));
        click("Next >>");
        click("Next >>");

        // The camera: it writes the photo into the file it was handed and answers RESULT_OK
        List<ImageView> cameras = views(ImageView.class);
        // Keeps only image views drawn from the add-a-photo drawable, the camera buttons, dropping
        // views with no drawable and other images.
        cameras.removeIf(v -> v.getDrawable() == null || shadowOf(v.getDrawable()).getCreatedFromResId() != R.drawable.ic_add_a_photo_black_24dp);
        cameras.get(0).performClick();
        // Robolectric records the camera intent instead of launching it; its EXTRA_OUTPUT uri
        // comes from the app's file provider, and its last segment names a file in the app's
        // external Pictures folder.
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri uri = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("minenix.fitmentmanager.provider", uri.getAuthority());
        File photo = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), uri.getLastPathSegment());
        // The test writes the bytes a camera would, then delivers RESULT_OK so the wizard takes
        // the photo.
        Files.write(photo.toPath(), "photo".getBytes());
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);

        // Choosing the second option in every drop-down and a non-zero value in the box showing
        // "0" lets the step move on.
        for (Spinner s : views(Spinner.class)) s.setSelection(1);
        ((EditText) find("0")).setText("12345");
        click("Next >>");
        click("Skip >>");
        waitFor("the job card list", () -> activity.getRootComponent() instanceof JobcardList);
        waitForSync();

        // Without Wi-Fi the photo waits in the queue
        new HttpPostAppImage().syncImages(activity);
        // With no Wi-Fi reported, syncImages leaves the row queued and without a file token.
        assertEquals("[queued, null]", imageRow(photo));
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected Wi-Fi network, the condition the upload waits for.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The service is only created, never sent a start command; creating it is enough for the
        // upload pass here.
        ServiceController<ImageSyncService> images = Robolectric.buildService(ImageSyncService.class).create();
        // The row is read once the service's pass has marked it and left the upload
        waitFor("the upload", () -> !BackendStub.uploads().isEmpty() && !running(HttpPostAppImage.class));
        // Destroyed only after the upload thread has ended, so the row read below is final.
        images.destroy();
        assertEquals(List.of(photo.getName()), BackendStub.uploads());
        assertEquals("photo", new String(BackendStub.upload(photo.getName())));
        // Subtracting the 8 characters of "[done, ]" from the row text leaves 32, so with status
        // "done" the file token is 32 characters long; only the length is compared.
        assertEquals(32, imageRow(photo).length() - "[done, ]".length());
    }

    @Test
    public void syncWritesLogFilesAndCleanDebugFilesRemovesOldOnes() throws Exception {
        login("fitter1", "pass1");
        // The loop below reads one level of subfolders under the public Documents/fitment_logs
        // folder.
        File logs = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "fitment_logs");
        List<File> files = new ArrayList<>();
        for (File dir : logs.listFiles()) for (File f : dir.listFiles()) files.add(f);
        // The login sync must have written both a _give and a _take file.
        assertTrue(files.toString(), files.stream().anyMatch(f -> f.getName().endsWith("_give.txt")));
        assertTrue(files.toString(), files.stream().anyMatch(f -> f.getName().endsWith("_take.txt")));
        // old is the first file listed, and empty is a new empty folder at the top level, so the
        // cleanup must remove empty folders as well as aged files.
        File old = files.get(0), empty = new File(logs, "empty");
        assertTrue(empty.mkdir());
        // Sets the time 3,700,000 ms, just over an hour, back; files.get(1) keeps its recent time
        // and must survive, so the cleanup goes by age rather than clearing everything.
        old.setLastModified(System.currentTimeMillis() - 3700000);
        // The removal is waited for instead of checked at once, as it may finish after the call
        // returns.
        MainActivity.cleanDebugFiles();
        waitFor("the old log removed", () -> !old.exists() && !empty.exists());
        assertTrue(files.get(1).exists());
    }

    private void assertStarted(Class<?>... services) {
        // Checks the started services in the given order, then that nothing else was started.
        for (Class<?> service : services)
            assertEquals(service.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    /** Status and file token of the photo's row in fitment_asset_images. */
    private static String imageRow(File photo) {
        // Rows are matched by the photo's absolute path; a missing row gives "none", so the
        // equality checks fail instead of throwing.
        try (Cursor c = DBHelperJobCard.getInstance().getReadableDatabase().rawQuery(
                "SELECT status, file_token FROM fitment_asset_images WHERE path = ?", new String[]{photo.getAbsolutePath()})) {
            return c.moveToFirst() ? "[" + c.getString(0) + ", " + c.getString(1) + "]" : "none";
        }
    }
}
