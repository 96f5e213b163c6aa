package minenix.fitmentmanager;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import minenix.app_lib.db_helper.DBHelperJobCard;
import minenix.fitmentmanager.jobcard.JobcardList;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentItem;
import stubs.BackendStub;

/**
 * Runs the app as a user does: MainActivity under Robolectric against the backend stand-in
 * (stubs/), with the screen read and touched through its visible views.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected MainActivity activity;

    @Before
    public void startBackend() {
        BackendStub.start();
        BackendStub.reset();
        // Each test has its own app data folders, as a fresh install: the helper must open the database there
        DBHelperJobCard.clearInstance();
    }

    /** Creates, starts and resumes MainActivity as Android does, and waits for its first screen. */
    protected MainActivity startApp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("a first screen", () -> activity.getRootComponent() != null);
        return activity;
    }

    /** Starts the app and logs in through the Login screen, up to the job card list after its sync. */
    protected MainActivity login(String user, String password) {
        startApp();
        type(R.id.job_card_username__edit_text, user);
        type(R.id.job_card_password__edit_text, password);
        findById(R.id.job_card_user_login__button).performClick();
        waitFor("the job card list", () -> activity.getRootComponent() instanceof JobcardList);
        waitForSync();
        return activity;
    }

    /**
     * Waits until the job card list's "Syncing" dialog has closed and no late dismiss of it is still pending: the
     * looper runs once more after the list's threads have ended, so what they posted runs here, not in the next wait.
     */
    protected void waitForSync() {
        waitFor("the sync", () -> {
            boolean settled = !running(JobcardList.class);
            shadowOf(Looper.getMainLooper()).idle();
            return settled && ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing();
        });
    }

    /** Opens the drawer menu (without animation, as Robolectric draws no frames) and taps an entry. */
    protected void menu(String entry) {
        openMenu();
        click(entry);
    }

    protected void openMenu() {
        DrawerLayout drawer = activity.wViewFindById(R.id.activity_drawer_layout);
        drawer.openDrawer(Gravity.LEFT, false);
    }

    /** Whether some thread is still running code of this class (work that reports back to the main looper when done). */
    protected static boolean running(Class<?> type) {
        return Thread.getAllStackTraces().values().stream().anyMatch(stack -> Arrays.toString(stack).contains(type.getName()));
    }

    /** Runs the main looper, where background work reports back, until the condition holds. */
    protected void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("Timed out waiting for " + what + "; screen: " + texts());
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The texts and hints of the visible views, in screen order. */
    protected List<String> texts() {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out, null);
        return out;
    }

    /** Whether a visible view's text holds each of these parts. */
    protected boolean shows(String... parts) {
        String screen = String.join("\n", texts());
        for (String part : parts)
            if (!screen.contains(part)) return false;
        return true;
    }

    /** The visible views of this type on screen, in screen order. */
    protected <T extends View> List<T> views(Class<T> type) {
        return views(activity.getWindow().getDecorView(), type);
    }

    /** The visible views of this type under the view, in screen order. */
    protected static <T extends View> List<T> views(View v, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return out;
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(views(((ViewGroup) v).getChildAt(i), type));
        return out;
    }

    /** The visible labels (edit boxes by their hint) that show exactly this text. */
    protected List<TextView> labels(String text) {
        List<TextView> out = views(TextView.class);
        out.removeIf(v -> !text.equals(String.valueOf(v instanceof EditText ? v.getHint() : v.getText())));
        return out;
    }

    /** Taps the first label with this text through the nearest view that listens for taps: a button or a row. */
    protected void tap(String text) {
        for (View v : labels(text)) {
            while (v != null && !v.hasOnClickListeners()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
            if (v == null) continue;
            v.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            return;
        }
        fail("No \"" + text + "\" to tap on " + texts());
    }

    /** Types a phrase into the menu's search field and taps its search button. */
    protected void search(String phrase) {
        type(R.id.search_phrase, phrase);
        findById(R.id.search_btn).performClick();
        waitForSync();
    }

    /** Puts the job card at this sub-state as the wizards' end steps do (on the item and in its table), and reopens the dashboard. */
    protected void saveSubState(FPFitmentItem item, String subState) throws Exception {
        DBHelperJobCard db = DBHelperJobCard.getInstance();
        item.setFitmentItemSubState(subState);
        db.saveFPFitmentItem(item);
        db.updateSubState(item.getFitmentItemHash(), subState);
        menu("Dashboard");
        waitForSync();
    }

    /** The visible view that shows this text, or null. */
    protected View find(String text) {
        List<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), new ArrayList<>(), v -> text.equals(String.valueOf(((TextView) v).getText())) && found.add(v));
        return found.isEmpty() ? null : found.get(0);
    }

    protected void click(String text) {
        View view = find(text);
        assertNotNull("No \"" + text + "\" on screen: " + texts(), view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the view with this layout id. */
    protected void type(int layoutId, String text) {
        EditText edit = findById(layoutId);
        edit.setText(text);
    }

    /** The view with this layout id in the activity or in the root component on screen. */
    protected <T extends View> T findById(int layoutId) {
        T view = activity.wViewFindById(layoutId);
        if (view == null) view = (T) activity.getRootComponent().wViewFindById(layoutId);
        assertNotNull("No view with id " + layoutId + " on screen: " + texts(), view);
        return view;
    }

    private interface Match {
        boolean test(View v);
    }

    private static void collect(View v, List<String> out, Match match) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            String text = String.valueOf(tv.getText());
            if (!text.isEmpty()) out.add(text);
            else if (tv.getHint() != null) out.add(String.valueOf(tv.getHint()));
            if (match != null && match.test(v)) return;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out, match);
        }
    }
}
