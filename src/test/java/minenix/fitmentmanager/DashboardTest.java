/*
 * Each test logs in as fitter1 through the UI, then changes stored state or the backend stub
 * between screens. The first restarts the activity with the session kept, with a changed stored
 * version, and with the session aged past a day. Others queue a command and rename a card before
 * the dashboard's sync, change an asset while the stub is down and resync once it is back, and
 * answer the logout prompt both ways. Results are read from the screen, from the local database
 * through getCell, from settings and from the stub's records.
 */
package minenix.fitmentmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;

import java.util.List;

import minenix.app_lib.db_helper.DBHelperJobCard;
import minenix.fitmentmanager.jobcard.JobcardList;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPCommandSync;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentAsset;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentItem;
import minenix.fitmentmanager.login.Login;
import stubs.BackendStub;

import za.co.minenix.pebble.Pebble;

/**
 * Resuming a session, the job card dashboard with its search, the sync, and logout.
 */
public class DashboardTest extends AppTest {

    @Test
    public void freshSessionResumesOnTheListAndAnUpdateOrAnExpiredOneAsksToLogIn() {
        login("fitter1", "pass1");
        // A second startApp keeps the stored token, so the app opens straight on the list and
        // syncs again.
        startApp();
        waitFor("the resumed list", () -> activity.getRootComponent() instanceof JobcardList);
        waitForSync();
        assertTrue(texts().toString(), shows("Install tracker - CA 123-456"));

        activity.setSetting("202401010", "version"); // as an update to another versionCode leaves it
        // With the stored version differing, the app must show Login even though the token is
        // still stored.
        startApp();
        waitFor("Login after an update", () -> activity.getRootComponent() instanceof Login);
        login("fitter1", "pass1");
        assertTrue(texts().toString(), shows("Install tracker - CA 123-456"));

        // Makes the session 25 hours older on the stub's side; on the next start the app must
        // clear the token and show Login.
        BackendStub.ageSession(activity.getFromSettings("auth_hop"), 25 * 3600 * 1000L);
        startApp();
        waitFor("Login", () -> activity.getRootComponent() instanceof Login);
        assertEquals("", activity.getFromSettings("auth_token"));
    }

    @Test
    public void listShowsTheUsersCardsWithTheFirstStepOpenAndSearchNarrowsIt() {
        login("fitter1", "pass1");
        assertTrue(shows("Install tracker - CA 123-456", "Install tracker - GP 45-67 AB", "Remove tracker - ND 987-654",
                "Sipho Dlamini", "12 Dock Road, Cape Town", "Tracker installation", "Panic button"));
        // Three cards, each with both step labels in the same order; only Before Check takes taps,
        // as every card starts at the first step.
        List<TextView> before = labels("Before\nCheck"), process = labels("Process\nJobcard");
        assertEquals(3, before.size());
        for (int i = 0; i < 3; i++) {
            assertTrue(before.get(i).hasOnClickListeners());
            assertFalse(process.get(i).hasOnClickListeners());
        }

        // The lower-case phrase still finds "GP 45-67 AB", so the search ignores case and matches
        // part of the title.
        search("gp 45");
        assertTrue(shows("Install tracker - GP 45-67 AB"));
        assertFalse(shows("Install tracker - CA 123-456") || shows("Remove tracker - ND 987-654"));
        search("no such card");
        // A phrase matching no card replaces the list with the empty message.
        assertTrue(texts().toString(), shows("No Jobcards To Display"));
    }

    @Test
    public void nextSyncSendsTheQueuedCommandAndDropsItWhenAcknowledged() throws Exception {
        login("fitter1", "pass1");
        DBHelperJobCard db = DBHelperJobCard.getInstance();
        FPCommandSync command = new FPCommandSync();
        command.setCommandAction("accept_stock");
        command.setCommandData(new Pebble().setArray(new String[]{"1002"}, "stockItemIds"));
        db.saveCommandToDatabase(command);
        // getCell returns the single result as a string, so counts are compared as text.
        assertEquals("1", db.getCell("SELECT COUNT(*) FROM command"));
        // A card synced before and since gone from the server is dropped; the ones it lists stay
        FPFitmentItem stale = db.loadFPFitmentItems("WHERE fitment_item_hash = 'fit-0003'")[0];
        // Saving the card under fit-0099 gives the local database a card hash that the stub does
        // not list.
        stale.setFitmentItemHash("fit-0099");
        db.saveFPFitmentItem(stale);
        db.getWritableDatabase().execSQL("UPDATE fitment_item SET fitment_item_modified = 0 WHERE fitment_item_hash = ?", new Object[]{"fit-0099"});

        menu("Dashboard");
        waitForSync();
        // The stub received exactly the one queued command and acted on it, verifying stock item
        // 1002.
        assertEquals(List.of("accept_stock"), BackendStub.commands());
        assertTrue(BackendStub.stockVerified(1002));
        // The acknowledged command is removed from the local queue.
        assertEquals("0", db.getCell("SELECT COUNT(*) FROM command"));
        // A dropped card keeps its row with fitment_item_deleted set, so live cards are counted by
        // the NULL filter.
        assertEquals("3", db.getCell("SELECT COUNT(*) FROM fitment_item WHERE fitment_item_deleted IS NULL"));
        assertEquals("0", db.getCell("SELECT COUNT(*) FROM fitment_item WHERE fitment_item_hash = 'fit-0099' AND fitment_item_deleted IS NULL"));
        // The counter counts the syncs since login, so stock is asked for again on the third
        waitFor("the counter", () -> "2".equals(activity.getFromSettings("sync_counter")));
    }

    @Test
    public void aChangeMadeBeforeAFailedSyncIsSentByTheNextOne() throws Exception {
        login("fitter1", "pass1");
        DBHelperJobCard db = DBHelperJobCard.getInstance();
        FPFitmentAsset asset = db.loadFPFitmentAsset("ast-0001");
        asset.getPebble().setNumber(777L, "faom");
        db.saveFPFitmentAsset("ast-0001", asset.getPebble());
        // With the stub stopped, the first sync fails; the change to "faom" must still be pending,
        // so the second sync after restart delivers 777.
        BackendStub.stop();
        menu("Dashboard");
        waitForSync();
        BackendStub.start();
        menu("Dashboard");
        waitForSync();
        assertEquals(777L, BackendStub.asset("ast-0001").getNumber(0L, "faom"));
    }

    @Test
    public void logoutNoReturnsToTheListAndYesToLogin() {
        login("fitter1", "pass1");
        menu("Logout");
        // No closes the prompt and keeps the session, with the user name still shown.
        click("No");
        waitFor("the list", () -> activity.getRootComponent() instanceof JobcardList);
        waitForSync();
        assertEquals("fitter1", ((TextView) findById(R.id.user_text)).getText().toString());

        menu("Logout");
        click("Yes");
        waitFor("Login", () -> activity.getRootComponent() instanceof Login);
        // Yes clears both the user label and the stored token.
        assertEquals("", ((TextView) findById(R.id.user_text)).getText().toString());
        assertEquals("", activity.getFromSettings("auth_token"));
    }
}
