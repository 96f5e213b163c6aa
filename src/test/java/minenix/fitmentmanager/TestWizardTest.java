package minenix.fitmentmanager;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.database.Cursor;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import minenix.app_lib.db_helper.DBHelperJobCard;
import minenix.fitmentmanager.sign_off.SignatureView;
import stubs.BackendStub;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentItem;
import minenix.fitmentmanager.processes.test.TestWizard;

public class TestWizardTest extends AppTest {

    @Test
    public void explore() throws Exception {
        openTest();
        System.out.println("SCREEN1 " + texts());
        waitFor("list", () -> shows("Next >>"));
        click("Next >>");
        waitFor("live", () -> shows("latitude") || shows("Latitude"));
        System.out.println("SCREEN4 " + texts());
        click("Next >>");
        System.out.println("SCREEN5 " + texts());
        click("Add Stock");
        waitFor("tree", () -> shows("GPS Tracker"));
        System.out.println("SCREEN6 " + texts());
        tap("GPS Tracker (2)");
        waitFor("tracked", () -> shows("TRK-1001"));
        System.out.println("SCREEN7 " + texts());
        tap("TRK-1001");
        waitFor("issued", () -> shows("TRK-1001 - not faulty"));
        System.out.println("SCREEN8 " + texts());
        click("Add Stock");
        waitFor("tree", () -> shows("Relay 12V (3)"));
        tap("Relay 12V (3)");
        waitFor("issued", () -> shows("OK=1"));
        System.out.println("SCREEN9 " + texts());
        click("Next >>");
        System.out.println("SCREEN10 " + texts());
        tap("Remove Stock");
        waitFor("tree", () -> shows("GPS Tracker"));
        System.out.println("SCREEN11 " + texts());
        tap("GPS Tracker");
        System.out.println("SCREEN12 " + texts());
        ((EditText) field("Serial number")).setText("TRK-0999");
        click("Save");
        System.out.println("SCREEN13 " + texts());
        click("Complete");
        System.out.println("SCREEN14 " + texts());
        List<EditText> fields = edits(activity.getRootComponent().wViewRootGet(), new ArrayList<>());
        String[] values = {"Frank", "Fourie", "frank@fit.example", "0820000000"};
        for (int i = 0; i < values.length; i++) fields.get(i).setText(values[i]);
        tap("Sign");
        View pad = find(activity.getRootComponent().wViewRootGet(), SignatureView.class);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10 + action, 20, 0));
        click("Save");
        System.out.println("SCREEN15 " + texts());
        View complete = find("Complete");
        complete.performClick();
        System.out.println("CMD " + DBHelperJobCard.getInstance().getCell("SELECT group_concat(command_action) FROM command"));
        waitForSync();
        System.out.println("SCREEN16 " + texts());
        System.out.println("STUB " + BackendStub.commands() + " " + BackendStub.stockHolder(1001) + " " + BackendStub.stockHolder(1004) + " " + BackendStub.stockHolder(1008));
        FPFitmentItem item = DBHelperJobCard.getInstance().loadFPFitmentItem("fit-0001");
        System.out.println("ITEM " + item.getFitmentItemSubState() + " / " + item.getFitmentItemCommentGeneral());
        System.out.println("ASSET " + DBHelperJobCard.getInstance().loadFPFitmentAsset("ast-0001").getString("ssat"));
    }

    private static void dump(View v, String ind) {
        System.out.println("DUMP" + ind + v.getClass().getSimpleName() + " vis=" + v.getVisibility() + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }

    /** Taps the first button or row that shows this text. */
    private void tap(String text) {
        List<View> labels = new ArrayList<>();
        labels(activity.getWindow().getDecorView(), text, labels);
        for (View v : labels) {
            while (v != null && !v.hasOnClickListeners()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
            if (v == null) continue;
            v.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            return;
        }
        fail("No \"" + text + "\" to tap on " + texts());
    }

    /** Logs in, puts fit-0001 at sub-state 2 as the Process wizard's end would, and opens its Test wizard up to the asset step. */
    private void openTest() throws Exception {
        login("fitter1", "pass1");
        DBHelperJobCard db = DBHelperJobCard.getInstance();
        FPFitmentItem item = db.loadFPFitmentItem("fit-0001");
        item.setFitmentItemSubState("2_fitment_processed");
        db.saveFPFitmentItem(item);
        db.updateSubState("fit-0001", "2_fitment_processed");
        menu("Dashboard");
        waitForSync();
        tap("Test");
        waitFor("the Test wizard", () -> activity.getRootComponent() instanceof TestWizard);
        System.out.println("SCREEN0 " + texts());
        click("Next >>");
    }

    /** The visible field with this hint. */
    private View field(String hint) {
        List<View> out = new ArrayList<>();
        labels(activity.getWindow().getDecorView(), hint, out);
        assertNotNull(hint + " not on " + texts(), out.isEmpty() ? null : out.get(0));
        return out.get(0);
    }

    private static List<EditText> edits(View v, List<EditText> out) {
        if (v instanceof EditText && v.getVisibility() == View.VISIBLE) out.add((EditText) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) edits(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    private static View find(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), type);
            if (f != null) return f;
        }
        return null;
    }

    /** The visible labels (not fields) with this text. */
    private static void labels(View v, String text, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && text.equals(String.valueOf(v instanceof EditText ? ((TextView) v).getHint() : ((TextView) v).getText()))) out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) labels(((ViewGroup) v).getChildAt(i), text, out);
    }
}
