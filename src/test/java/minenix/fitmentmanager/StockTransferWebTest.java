/*
 * Runs the menu flows after a login against the backend stub. It checks both the screens and what
 * the stub recorded: the fitment's new user and the command list for a transfer, verified items
 * for an accept, the rows of My Stock, and the URLs the web frame loads. loadedUrl and step read
 * the current root component, so each is valid only on the screen the test has reached.
 */
package minenix.fitmentmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import minenix.fitmentmanager.jobcard.JobcardList;
import minenix.fitmentmanager.web.WebFrame;
import stubs.BackendStub;

/** Transfer JobCard, Accept Stock, My Stock, Unallocated Jobs and the privacy page. */
public class StockTransferWebTest extends AppTest {

    @Test
    public void transferGivesTheCardToAnotherFitterWithAReason() {
        login("fitter1", "pass1");
        menu("Transfer JobCard");
        waitFor("the list", () -> shows("Install tracker - CA 123-456"));
        tap("Install tracker - CA 123-456");
        waitFor("the card", () -> shows("View Contacts", "Hilux"));
        click("Next >>");
        waitFor("the fitters", () -> shows("fitter2"));
        click("Transfer>>");
        // Transfer with no fitter chosen does not leave the step; it only shows this toast.
        assertEquals("Please select a fitter from the fitter list.", ShadowToast.getTextOfLatestToast());
        tap("fitter2");
        assertTrue(shows("Thandi Nkosi"));
        click("Reason");
        // The Reason editor is inside the step's contacts_list child, and it opens with the
        // comment already stored on the card.
        EditText reason = (EditText) step().wChildGet("contacts_list").wViewFindById(R.id.comment__edit_text);
        assertEquals("the stored comment is there to edit", "Client waits on site", reason.getText().toString());
        reason.setText("Client moved to Durban");
        click("Close");
        click("Transfer>>");
        waitFor("the job card list", () -> activity.getRootComponent() instanceof JobcardList);
        // Waits until the stub assigns fit-0001 to fitter2. commands() must then hold exactly this
        // one action, each command counted once.
        waitFor("the transfer at the stand-in", () -> "fitter2".equals(BackendStub.fitmentUser("fit-0001")));
        assertEquals(Collections.singletonList("transfer_job_card"), BackendStub.commands());
        waitFor("the list", () -> shows("Install tracker - GP 45-67 AB"));
        // The transferred card leaves fitter1's list while the other cards stay.
        assertFalse(shows("Install tracker - CA 123-456"));
    }

    @Test
    public void acceptStockWithASignatureVerifiesItAfterTheSync() {
        login("fitter1", "pass1");
        menu("Accept Stock");
        waitFor("the items", () -> shows("GPS Tracker\nTRK-1002", "Panic Button\nPB-2001", "Relay 12V"));
        assertFalse(shows("TRK-1001"));
        click("Accept >>");
        click("Complete");
        // Complete before any stroke on the pad is refused with this toast.
        assertEquals("Please sign and save to accept stock", ShadowToast.getTextOfLatestToast());
        View pad = step().wViewFindById(R.id.signature);
        // Down, move and up at event times 0, 5 and 9 draw one stroke from (10,10) to (60,40),
        // which the second Complete accepts as a signature.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 60, 40, 0));
        click("Complete");
        waitFor("the job card list", () -> activity.getRootComponent() instanceof JobcardList);
        waitForSync();
        // the command is saved on a thread of its own: a sync that started first leaves it to the next
        if (!BackendStub.stockVerified(1002)) menu("Dashboard");
        // stockVerified reads each item's checkout_verified in the stub's data, and any nonzero
        // value counts as verified.
        waitFor("the items verified", () -> BackendStub.stockVerified(1002) && BackendStub.stockVerified(1003) && BackendStub.stockVerified(1006));
        waitForSync();
        menu("Accept Stock");
        // After the next sync the accepted items no longer appear, so the list is empty.
        waitFor("the empty list", () -> shows("No Items to Accept"));
    }

    @Test
    public void declineLeavesTheWizard() {
        login("fitter1", "pass1");
        menu("Accept Stock");
        waitFor("the items", () -> shows("Relay 12V"));
        click("<< Decline");
        assertTrue(activity.getRootComponent() instanceof JobcardList);
        waitForSync(); // the list's sync ends in this test, not in the next one's set-up
    }

    @Test
    public void myStockListsTheUsersStock() {
        login("fitter1", "pass1");
        menu("My Stock");
        waitFor("the stock", () -> shows("Type / Serial", "GPS Tracker TRK-1001", "Panic Button PB-2001"));
        // The stub sends one row per untracked type with its count, so the cell after Relay 12V is
        // fitter1's number of relays.
        assertEquals("3", texts().get(texts().indexOf("Relay 12V") + 1));
    }

    @Test
    public void myStockWithoutStockSaysSo() {
        login("fitter2", "pass2");
        menu("My Stock");
        // fitter2 holds no stock, so the stub sends the CSV header alone; the table header still
        // shows above the empty message.
        waitFor("the message", () -> shows("Type / Serial", "No Stock Available"));
    }

    @Test
    public void unallocatedJobsLoadsTheWidgetWithTheSessionsHop() {
        login("fitter1", "pass1");
        menu("Unallocated Jobs");
        String hop = activity.getFromSettings("auth_hop");
        // The widget URL carries the current session's hop, read from the app's settings, so it
        // changes with every login.
        assertEquals("https://web.example/fitment/widget.php#_comp=c-a-fitment-app-fitment_list&_auth=" + hop, loadedUrl());
        // The stub's hop is drawn from letters and digits only, so a quote here could come only
        // from how the setting is stored.
        assertFalse(hop.contains("\""));
        assertTrue(shows("List of unallocated Jobcards"));
    }

    @Test
    public void privacyButtonOpensThePrivacyPage() {
        startApp();
        click("Privacy Policy");
        // Needs no login, because the button is on the first screen.
        assertEquals("https://privacy.fitment.example/", loadedUrl());
        assertEquals(2, Collections.frequency(texts(), "Privacy Policy"));
    }

    private String loadedUrl() {
        // Fails instead of returning a URL when the screen is not the web frame. The URL comes
        // from Robolectric's WebView shadow, which records the last URL loaded.
        assertTrue(activity.getRootComponent() instanceof WebFrame);
        return shadowOf((WebView) findById(R.id.webview)).getLastLoadedUrl();
    }

    private minenix.tsslib.components.Component step() {
        // Looked up on each call, so it returns whatever child named step the root holds at that
        // moment.
        return activity.getRootComponent().wChildGet("step");
    }
}
