/*
 * Drives the app in Robolectric against the backend stub and checks the login screen. On first
 * start it checks the fields, the build label and the menu. It checks that a right password lists
 * the user's job cards, that cards are still stored when the database was opened for reading
 * before login, and that a wrong password keeps the app on Login. Each test starts the app afresh
 * through the shared start and login helpers.
 */
package minenix.fitmentmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import minenix.app_lib.db_helper.DBHelperJobCard;
import minenix.fitmentmanager.jobcard.JobcardList;
import minenix.fitmentmanager.login.Login;

public class LoginTest extends AppTest {

    @Test
    public void firstStartShowsLoginMenuAndBuildLabel() {
        startApp();
        assertTrue(activity.getRootComponent() instanceof Login);
        findById(R.id.job_card_username__edit_text);
        findById(R.id.job_card_password__edit_text);
        findById(R.id.job_card_show_password__check_box);
        findById(R.id.job_card_user_login__button);
        assertEquals("ver: 202409271", ((TextView) findById(R.id.build_text)).getText().toString());
        openMenu();
        // containsAll ignores order and further entries, so the menu may hold other texts besides
        // these six.
        assertTrue(texts().containsAll(Arrays.asList("Dashboard", "Unallocated Jobs", "Transfer JobCard", "Accept Stock", "My Stock", "Logout")));
    }

    @Test
    public void rightPasswordListsTheUsersJobCards() {
        login("fitter1", "pass1");
        // The screen's texts are the assertion message, so a failure prints everything that was
        // shown.
        assertTrue(texts().toString(), shows("Install tracker - CA 123-456", "Install tracker - GP 45-67 AB", "Remove tracker - ND 987-654"));
        assertEquals("fitter1", ((TextView) findById(R.id.user_text)).getText().toString());
    }

    @Test
    public void loginAfterAReadOfTheOldDatabaseStillStoresTheCards() {
        startApp();
        // Each read leaves the database open, as the photo upload's, which runs from the start on
        DBHelperJobCard.getInstance().getReadableDatabase();
        type(R.id.job_card_username__edit_text, "fitter1");
        type(R.id.job_card_password__edit_text, "pass1");
        // Logs in by hand rather than through login, so the database read above falls between
        // start and login.
        findById(R.id.job_card_user_login__button).performClick();
        waitFor("the job card list", () -> activity.getRootComponent() instanceof JobcardList);
        // The cards are checked only after the sync that follows login has finished.
        waitForSync();
        assertTrue(texts().toString(), shows("Install tracker - CA 123-456"));
    }

    @Test
    public void wrongPasswordStaysOnLogin() {
        startApp();
        type(R.id.job_card_username__edit_text, "fitter1");
        type(R.id.job_card_password__edit_text, "wrong");
        findById(R.id.job_card_user_login__button).performClick();
        // The stub answers a wrong password with an empty body, and the app's toast must then
        // contain "incorrect".
        waitFor("the toast", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("incorrect"));
        assertTrue(activity.getRootComponent() instanceof Login);
        assertFalse(activity.getRootComponent() instanceof JobcardList);
    }
}
