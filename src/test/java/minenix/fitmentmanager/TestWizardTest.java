/*
 * Drives the dashboard's Test wizard against the backend stub. It chooses the unit by search,
 * shows live data, issues and removes stock, and signs off. It then checks the stub's stock
 * holders and commands and the job card stored after the sync. openTest must run after login,
 * because it edits the card in the local database and opens the wizard from the dashboard; issue
 * then works on the stock step that follows. Other tests cover asset search paging, the live data
 * refresh, the deinstall path that skips live data, the barcode scan and its cancel, and cancel on
 * Add Stock.
 */
package minenix.fitmentmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;

import com.google.zxing.client.android.Intents;
import com.journeyapps.barcodescanner.CaptureActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import minenix.app_lib.db_helper.DBHelperJobCard;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentAsset;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentItem;
import minenix.fitmentmanager.processes.test.TestWizard;
import minenix.fitmentmanager.sign_off.SignatureView;
import stubs.BackendStub;

/** The Test wizard from the dashboard's "Test" button, and the barcode scan, against the stand-in. */
public class TestWizardTest extends AppTest {

    @Test
    public void testOfAUnitQueuesItsStockMovesAndTheSyncMovesTheStock() throws Exception {
        login("fitter1", "pass1");
        DBHelperJobCard db = DBHelperJobCard.getInstance();
        FPFitmentAsset asset = db.loadFPFitmentAsset("ast-0003");
        asset.getPebble().remove("ssat"); // an asset not yet linked to its unit
        db.saveFPFitmentAsset("ast-0003", asset.getPebble());
        // No action is set, so the card keeps its stored one and the live data step appears after
        // the asset step.
        openTest("fit-0003", null);
        search("ND 987");
        waitFor("the unit's asset", () -> shows("ND 987-654"));
        // No unit is chosen yet, so the wizard offers no way on.
        assertFalse(shows("Next >>"));
        tap("ND 987-654");
        click("Next >>");
        waitFor("the live data", () -> shows("Point Road, Durban"));
        click("Next >>");
        issue("GPS Tracker (2)", "TRK-1001");
        // Relay 12V is untracked, so the type tap alone issues one item; there is no serial to
        // pick.
        issue("Relay 12V (3)", null);
        issue("Panic Button (1)", "PB-2001");
        waitFor("the issued list", () -> shows("Panic Button - PB-2001 - not faulty", "GPS Tracker - TRK-1001 - not faulty"));
        ((ViewGroup) find("Panic Button - PB-2001 - not faulty").getParent()).getChildAt(1).performClick();
        // The row's second child, clicked above, is its delete control. The Relay line's
        // OK=1,Faulty=0 counts the one relay issued.
        waitFor("the row removed", () -> !shows("PB-2001") && shows("GPS Tracker - TRK-1001", "Relay 12V (OK=1,Faulty=0)"));
        click("Next >>");
        tap("Remove Stock");
        waitFor("the stock types", () -> shows("GPS Tracker"));
        tap("GPS Tracker");
        // The serial field is the first EditText of the form that opens for a tracked type.
        views(activity.getRootComponent().wViewRootGet(), EditText.class).get(0).setText("TRK-0999");
        click("Save");
        assertTrue(shows("GPS Tracker - TRK-0999 - not faulty"));
        click("Complete");
        List<EditText> fields = views(activity.getRootComponent().wViewRootGet(), EditText.class);
        String[] fitter = {"Frank", "Fourie", "frank@fit.example", "0820000000"};
        // Fills the sign-off fields in screen order: name, surname, email, then phone.
        for (int i = 0; i < fitter.length; i++) fields.get(i).setText(fitter[i]);
        tap("Sign");
        View pad = views(activity.getRootComponent().wViewRootGet(), SignatureView.class).get(0);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10 + action, 20, 0));
        click("Save");
        find("Complete").performClick();
        waitForSync();
        // Each action is counted once and in order: the issue to the asset first, then the removal
        // back to the fitter.
        assertEquals(List.of("stock_user_to_asset", "stock_asset_to_user"), BackendStub.commands());
        // Items 1001 and 1004 now sit on the asset; 1003 and 1008 are held by fitter1.
        assertEquals("ast-0003", BackendStub.stockHolder(1001));
        assertEquals("ast-0003", BackendStub.stockHolder(1004));
        assertEquals("fitter1", BackendStub.stockHolder(1003));
        assertEquals("fitter1", BackendStub.stockHolder(1008));
        // getCell gives null when the command table has no row, so every queued command was sent
        // and then dropped.
        assertNull(db.getCell("SELECT command_hash FROM command"));
        FPFitmentItem item = db.loadFPFitmentItem("fit-0003");
        assertEquals("3_fitment_tested", item.getFitmentItemSubState());
        String comment = item.getFitmentItemCommentGeneral();
        assertTrue(comment, comment.contains("REMOVED") && comment.contains("TRK-0999") && comment.contains("INSTALLED") && comment.contains("Relay 12V"));
        // ssat, removed at the start, is back after the sync and now begins with the asset's hash.
        assertTrue(db.loadFPFitmentAsset("ast-0003").getString("ssat").startsWith("ast-0003@asset"));
    }

    @Test
    public void assetSearchPagesFiveAtATime() throws Exception {
        login("fitter1", "pass1");
        openTest("fit-0001", null);
        // Before any search, only the card's own asset is listed and it is already chosen, so Next
        // >> is offered.
        waitFor("the job card's asset", () -> shows("CA 123-456", "Next >>"));
        assertEquals(1, labels("Registration Number").size());
        search("a");
        waitFor("a first page", () -> shows("Load more"));
        // The stub pages from offset × (size − 1), and the app asks for one row more than it
        // shows. With size 6, offset 0 returns six rows: five are shown and the sixth shows there
        // is more.
        assertEquals(5, labels("Registration Number").size());
        assertFalse(shows("Next >>") || shows("Loading ...."));
        click("Load more");
        waitFor("the last page", () -> shows("CA 777-888", "NW 321-987"));
        // Offset 1 starts at row 5, so the last two matches arrive and the list grows to 7. Fewer
        // than six rows ends the paging.
        assertEquals(7, labels("Registration Number").size());
        assertFalse(shows("Load more"));
        tap("CA 777-888");
        assertTrue(shows("Next >>"));
        search("CA 777"); // a new search drops the choice: one tap chooses the same unit again
        waitFor("the unit", () -> shows("CA 777-888") && !shows("Loading ...."));
        assertFalse(shows("Next >>"));
        tap("CA 777-888");
        assertTrue(shows("Next >>"));
        search("qqq");
        // No asset matches, so the empty message shows and nothing can be chosen.
        waitFor("no match", () -> shows("No Assets / Vehicles to display"));
        assertFalse(shows("Next >>"));
        search(""); // an empty search pages on too
        waitFor("a first page", () -> shows("Load more"));
        click("Load more");
        // Eight assets with a unit match the empty search: five on the first page and three on the
        // second.
        waitFor("the last page", () -> labels("Registration Number").size() == 8);
        assertFalse(shows("Load more"));
    }

    @Test
    public void liveDataOfTheChosenUnitIsShownAndRefreshed() throws Exception {
        login("fitter1", "pass1");
        openTest("fit-0001", null);
        waitFor("the job card's asset", () -> shows("Next >>"));
        click("Next >>");
        waitFor("the live data", () -> shows("latitude", "-33.918861", "ignition", "On", "12 Dock Road, Cape Town"));
        List<String> texts = texts();
        // Each value is the text right after its label on screen.
        assertEquals("0 90", texts.get(texts.indexOf("speed") + 1) + " " + texts.get(texts.indexOf("dir") + 1));
        View shown = find("-33.918861");
        // A refresh builds new views, so the latitude view found before is replaced even though
        // its value stays the same.
        waitFor("a refresh", () -> find("-33.918861") != shown);
        click("Next >>");
        // Past the live data, the wizard reaches the stock step.
        assertTrue(shows("Issue Stock", "Add Stock"));
    }

    @Test
    public void deinstallSkipsTheLiveData() throws Exception {
        login("fitter1", "pass1");
        openTest("fit-0003", "deinstall");
        waitFor("the job card's asset", () -> shows("Next >>"));
        click("Next >>");
        // With the deinstall action, Next >> from the asset step goes straight to the stock step.
        assertTrue(shows("Issue Stock", "Add Stock"));
    }

    @Test
    public void scanFiltersTheTrackedListAndCancelChangesNothing() throws Exception {
        login("fitter1", "pass1");
        openTest("fit-0003", "deinstall");
        waitFor("the job card's asset", () -> shows("Next >>"));
        click("Next >>");
        try (SQLiteDatabase db = DBHelperJobCard.getInstance().getWritableDatabase()) {
            // Adds 50 tracked items of type 1, TRK-5000 to TRK-5049, to the app's own database.
            // This raises the GPS Tracker count shown next from 2 to 52.
            for (int i = 0; i < 50; i++)
                db.execSQL("INSERT INTO stock_item (stock_item_hash, stock_item_id, stock_item_serial, stock_item_status, stock_item_faulty,"
                        + " stock_type_id, stock_item_returned) VALUES (?, ?, ?, 'stock', 0, 1, 0)", new Object[]{"h" + i, 5000 + i, "TRK-" + (5000 + i)});
        }
        tap("Add Stock");
        waitFor("the stock types", () -> shows("GPS Tracker (52)"));
        tap("GPS Tracker (52)");
        // A page holds 50 rows; with the two earlier trackers, it ends at TRK-5047.
        waitFor("a page of 50", () -> shows("TRK-5047"));
        View list = find("TRK-5047");
        while (!(list instanceof ScrollView)) list = (View) list.getParent();
        // Runs a second of the main looper's posted work before the scroll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Scrolling past the end reveals Load more, which is offered because the page came back
        // full.
        list.scrollTo(0, 100000);
        assertTrue("a full page offers more", shows("Load more"));

        findById(R.id.clear_btn).performClick();
        // The clear button starts the barcode scanner for a result; Robolectric keeps the intent
        // instead of running the scanner.
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // A cancelled scan only shows a toast and leaves the whole list in place.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_CANCELED, null);
        assertEquals("Cancelled", ShadowToast.getTextOfLatestToast());
        assertTrue(shows("TRK-1001", "TRK-5047"));

        findById(R.id.clear_btn).performClick();
        scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A scan result carries the scanned text under the zxing result extra.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "TRK-5001"));
        assertEquals("Scanned: TRK-5001", ShadowToast.getTextOfLatestToast());
        // The list is then filtered down to the one item with that serial.
        waitFor("the scanned item alone", () -> !shows("TRK-1001") && labels("TRK-5001").size() == 1);
    }

    @Test
    public void cancelOnAddStockListsWhatIsLeftAfterARemove() throws Exception {
        login("fitter1", "pass1");
        openTest("fit-0003", "deinstall");
        waitFor("the job card's asset", () -> shows("Next >>"));
        click("Next >>");
        issue("GPS Tracker (2)", "TRK-1001");
        issue("Relay 12V (3)", null);
        waitFor("the issued list", () -> shows("GPS Tracker - TRK-1001 - not faulty", "Relay 12V (OK=1,Faulty=0)"));
        ((ViewGroup) find("Relay 12V (OK=1,Faulty=0)").getParent()).getChildAt(1).performClick();
        // Removes the relay row by clicking its second child, the delete control.
        waitFor("the row removed", () -> !shows("Relay 12V (OK=1,Faulty=0)") && shows("GPS Tracker - TRK-1001 - not faulty"));
        tap("Add Stock");
        // After the removal, the relay count is back at 3.
        waitFor("the stock types", () -> shows("Relay 12V (3)"));
        click("Cancel");
        // Cancel on the type list returns to the issued list unchanged.
        assertTrue(texts().toString(), shows("GPS Tracker - TRK-1001 - not faulty"));
    }

    /** Puts the job card at sub-state 2, as the Process wizard's end does, and opens its Test wizard past ConfirmStep. */
    private void openTest(String hash, String action) throws Exception {
        FPFitmentItem item = DBHelperJobCard.getInstance().loadFPFitmentItem(hash);
        // The action is written into the card's pebble before the save, so the wizard reads it
        // from the stored card.
        if (action != null) item.getPebble().setEnum(action, FPFitmentItem.SHORT_FITMENT_ITEM_ACTION);
        saveSubState(item, "2_fitment_processed");
        tap("Test");
        waitFor("the Test wizard", () -> activity.getRootComponent() instanceof TestWizard);
        click("Next >>");
    }

    /** Adds stock on StockIssuedStep: the type, then the item of a tracked type. */
    private void issue(String type, String serial) {
        tap("Add Stock");
        waitFor(type, () -> shows(type));
        tap(type);
        // An untracked type needs no serial, so the type tap is the whole issue.
        if (serial == null) return;
        waitFor(serial, () -> shows(serial));
        tap(serial);
    }
}
