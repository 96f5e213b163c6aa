/*
 * Each test reaches a wizard from the dashboard, either straight after login or through openAt,
 * which moves a card's sub-state as the earlier wizards would and then taps the next step's
 * button. Helpers find widgets by the visible label beside them (fill, select), find step buttons
 * by text and card hash (button, step), draw a signature with raw touch events (sign) and wait for
 * the list's sync after each wizard (backOnList). Outcomes are checked on the job card reloaded
 * from the database, on toasts and, for the vehicle, on the stub's copy of the asset. The last
 * test mounts a PebbleView on its own to check its typed editors.
 */
package minenix.fitmentmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;


import minenix.app_lib.db_helper.DBHelperJobCard;
import minenix.fitmentmanager.jobcard.JobcardList;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.FPJobCardWizard;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentItem;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentJobCard;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentSignature;
import minenix.fitmentmanager.jobcard.jobcard_step_components.CarGridViewComponent;
import minenix.fitmentmanager.processes.process_job_card.process_steps.VehicleDetailsStep;
import minenix.fitmentmanager.sign_off.SignatureView;
import minenix.tsslib.pebble_classes.fpebbles.FPebble;
import minenix.tsslib.pebble_classes.pebble_viewers.PebbleView;

import stubs.BackendStub;

import za.co.minenix.pebble.Pebble;
import za.co.minenix.pebble.data.PCurrency;

/** The job card wizards, each started from its step button on the dashboard. */
public class JobWizardsTest extends AppTest {

    @Test
    public void beforeCheckWithSignOffContactsAndNote() throws Exception {
        login("fitter1", "pass1");
        String hash = "fit-0002";
        // The card is chosen by its hash, so the test does not depend on where it appears in the
        // list.
        step("Before\nCheck", hash);
        click("View Contacts");
        assertTrue(texts().toString(), shows("Anna", "van Wyk", "0839876543", "Pieter", "Botha"));
        click("Close");
        findById(R.id.note_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The note box has no label beside it, so it is found by its hint.
        for (EditText e : views(EditText.class))
            if ("Add a note".equals(String.valueOf(e.getHint()))) e.setText("Spare key in the cubby");
        click("Add");
        assertTrue(shows("Spare key in the cubby"));
        click("Close");
        click("Next >>");
        ((CheckBox) find("Select all")).setChecked(true);
        click("Next >>");
        fill("Name", "Sipho");
        fill("Surname", "Dlamini");
        fill("Email", "sipho@client.co.za");
        fill("Tel", "0821234567");
        sign();
        click("Complete");
        backOnList();
        // button fails the test unless Process Jobcard is now tappable on this card, showing that
        // the before check was saved.
        button("Process\nJobcard", hash);
        FPJobCardWizard saved = DBHelperJobCard.getInstance().loadFPJobCardWizardFull(hash);
        assertEquals("1_fitment_checked", saved.fitmentItemGet().getFitmentItemSubState());
        FPFitmentSignature signature = saved.fitmentBeforeCheckSignatureGet();
        assertEquals("Sipho", signature.getFitmentSignatureName());
        // The one stroke from sign (down at 10,10, move to 50,60, up at the same point) is stored
        // as "10,10:50,60:;", with no extra pair for the up.
        assertEquals("10,10:50,60:;", signature.getFitmentSignatureData());
        assertEquals(16, saved.fitmentJobCardGet().getPebble().getArrayItems("fjcb").length);
        assertTrue(saved.fitmentItemGet().getFitmentItemCommentGeneral().endsWith(" Spare key in the cubby"));
    }

    @Test
    public void processJobcardSetsVehicleAndNineLocations() throws Exception {
        String hash = openAt("fitter2", "pass2", "1_fitment_checked", "Process\nJobcard"); // a new vehicle: make and model to pick
        click("Next >>");
        click("Next >>");
        // Picking make 3 and then make 0 loads the models twice; the model choices below must
        // follow the later make.
        pickMake(3, "D-Max");
        pickMake(0, "Hilux");
        select("Vehicle Model", 1);
        select("Vehicle Type", 1);
        select("Fuel Type", 2);
        select("Battery Voltage", 3);
        click("Next >>");
        // The odometer still shows 0, so the step refuses with this toast and stays open for the
        // reading typed next.
        assertEquals("The Odo can't be set to \"0\"", ShadowToast.getTextOfLatestToast());
        fill("ODO Meter Reading", "123456");
        click("Next >>");
        select("Power Color Wire", 1);
        fill("Oil Calibration Low", "42");
        // Each location button opens a car grid; a touch at 120,80 picks a spot, and the saved job
        // card later holds 120 as its revs location x.
        for (Button b : views(Button.class))
            if (b.getText().toString().contains(" Location")) {
                b.performClick();
                CarGridViewComponent grid = views(CarGridViewComponent.class).get(0);
                long t = SystemClock.uptimeMillis();
                grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 120, 80, 0));
                // Waits for the grid to close so the next button's grid is the only one found.
                waitFor("the grid to close", () -> views(CarGridViewComponent.class).isEmpty());
            }
        click("Next >>");
        backOnList();
        // Test must now be the tappable step for the processed card.
        button("Test", hash);
        FPJobCardWizard saved = DBHelperJobCard.getInstance().loadFPJobCardWizardFull(hash);
        assertEquals("2_fitment_processed", saved.fitmentItemGet().getFitmentItemSubState());
        assertEquals(123456L, saved.fitmentAssetGet().getPebble().getNumber(0L, "faom"));
        assertEquals("Single Cab", saved.fitmentAssetGet().getPebble().getEnum("favt"));
        // The same make, model and their ids must be on the local asset and on the stub's
        // ast-0009, so the chosen vehicle reached the backend.
        for (Pebble asset : new Pebble[]{saved.fitmentAssetGet().getPebble(), BackendStub.asset("ast-0009")})
            assertEquals("Toyota 1 Corolla 102", asset.getString("fama") + " " + asset.getEnum("famai") + " " + asset.getString("famo") + " " + asset.getEnum("fvmi"));
        FPFitmentJobCard jobcard = saved.fitmentJobCardGet();
        assertEquals(120, jobcard.getFitmentJobcardRevsLocationx());
        assertEquals("black", jobcard.getPebble().getEnum("fjpcw"));
        assertEquals(42, jobcard.getPebble().getInt("fjocl"));
        assertTrue(saved.fitmentItemGet().getFitmentLocationHash().startsWith("loc-"));
        assertEquals(saved.fitmentItemGet().getFitmentLocationHash(), saved.fitmentLocationGet().getFitmentLocationHash());
    }

    @Test
    public void afterCheckSignOffRefusesIncompleteFormThenRemovesCard() throws Exception {
        String hash = openAt("fitter1", "pass1", "3_fitment_tested", "After Check\nSign Off");
        click("Next >>");
        click("Next >>");
        complete();
        // The toast lists each missing item on its own line, starting with the name and the
        // signature.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Please insert Name\nPlease Sign off"));
        fill("Name", "Sipho");
        fill("Surname", "Dlamini");
        fill("Email", "sipho@client.co.za");
        fill("Tel", "0821234567");
        sign();
        complete();
        // With the form filled, the only refusal left is the unticked completed box.
        assertEquals("Please Check completed", ShadowToast.getTextOfLatestToast());
        views(CheckBox.class).get(0).setChecked(true);
        complete();
        backOnList();
        // The signed-off card leaves the list, so no view carries its hash tag.
        for (View v : views(TextView.class)) assertNotEquals(hash, v.getTag(R.string.TAG_HASH));
        FPJobCardWizard saved = DBHelperJobCard.getInstance().loadFPJobCardWizardFull(hash);
        assertEquals("4_fitment_done", saved.fitmentItemGet().getFitmentItemSubState());
        // Reaching 4_fitment_done also changes the item's state to fitment_signed.
        assertEquals("fitment_signed", saved.fitmentItemGet().getFitmentItemState());
        assertEquals("10,10:50,60:;", saved.fitmentAfterCheckSignatureGet().getFitmentSignatureData());
    }

    @Test
    public void byteDoubleAndCurrencyEditorsSaveTypedValues() throws Exception {
        startApp();
        FPebble state = new FPebble();
        // The setters chain, leaving three values under the keys byte, double and money.
        state.getPebble().setByte((byte) 1, "byte").setDouble(1.5, "double").setCurrency("ZAR", 2.5, "money");
        PebbleView.addEditField(state, "byte");
        PebbleView.addEditField(state, "double");
        PebbleView.addEditField(state, "money");
        // Mounts the view directly as the root component, without logging in.
        activity.wCreateRoot(R.id.content_frame, PebbleView.class, state);
        // Each edit field is labelled with its key in brackets.
        fill("[byte]", "7");
        fill("[double]", "3.25");
        fill("[money]", "9.5");
        ((PebbleView) activity.getRootComponent()).saveData();
        assertEquals(7, state.getPebble().getByte("byte"));
        assertEquals(3.25, state.getPebble().getDouble("double"), 0);
        assertEquals(9.5, ((PCurrency) state.getPebble().getValue("money")).getValue(), 0);
    }

    /** Logs in, moves the user's first card to this sub-state as its wizards do, reopens the dashboard and taps the step. */
    private String openAt(String user, String password, String subState, String text) throws Exception {
        login(user, password);
        // The first tappable Before Check button's hash tag names the user's first card.
        FPFitmentItem item = DBHelperJobCard.getInstance().loadFPFitmentItem((String) button("Before\nCheck", null).getTag(R.string.TAG_HASH));
        saveSubState(item, subState);
        step(text, item.getFitmentItemHash());
        return item.getFitmentItemHash();
    }

    /** Picks a make once the step's loads have reported back, and waits until its models are loaded and the model picker is set. */
    private void pickMake(int position, String firstModel) {
        // Waits until no thread runs VehicleDetailsStep code, so the makes are in the picker
        // before one is chosen.
        waitFor("the step's loads", () -> !running(VehicleDetailsStep.class));
        select("Vehicle Make", position);
        waitFor("the make's models", () -> shows(firstModel) && !running(VehicleDetailsStep.class));
        // One more idle runs what the loading thread posted as it ended, so the model picker is
        // set before the next select.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the option at this position in the drop-down beside the label. */
    private void select(String label, int position) {
        // The label's parent holds its drop-down, and the first spinner found there is used.
        views((View) find(label).getParent(), Spinner.class).get(0).setSelection(position);
    }

    /** The step button with this text that the dashboard lets the user tap on this card (or the first card, for null). */
    private View button(String text, String hash) {
        for (TextView v : views(TextView.class))
            if (v.hasOnClickListeners() && text.equals(v.getText().toString()) && (hash == null || hash.equals(v.getTag(R.string.TAG_HASH)))) return v;
        fail("No enabled " + text + ": " + texts());
        // Never reached after fail; it lets the method compile.
        return null;
    }

    /** Taps the card's step button on the dashboard and waits for its wizard. */
    private void step(String text, String hash) {
        button(text, hash).performClick();
        // Any root other than the list means the wizard has opened.
        waitFor("the wizard", () -> !(activity.getRootComponent() instanceof JobcardList));
    }

    private void backOnList() {
        waitFor("the job card list", () -> activity.getRootComponent() instanceof JobcardList);
        // Each wizard ends on the list, which syncs; waiting for that sync keeps it apart from the
        // next step's work.
        waitForSync();
    }

    /** Types into the edit box beside the label with this text. */
    private void fill(String label, String text) {
        View l = find(label);
        assertNotNull("No " + label + ": " + texts(), l);
        for (EditText e : views((View) l.getParent(), EditText.class))
            if (e.getVisibility() == View.VISIBLE) {
                e.setText(text);
                return;
            }
        fail("No edit box for " + label);
    }

    /** Taps the wizard's "Complete" button (not the sign-off's Complete box). */
    private void complete() {
        for (Button b : views(Button.class))
            if (!(b instanceof CompoundButton) && "Complete".contentEquals(b.getText())) b.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the signature pad with "Sign", draws one stroke and saves it. */
    private void sign() {
        click("Sign");
        SignatureView pad = views(SignatureView.class).get(0);
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10, 10}, {MotionEvent.ACTION_MOVE, 50, 60}, {MotionEvent.ACTION_UP, 50, 60}})
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], e[1], e[2], 0));
        // Save keeps the drawn stroke as the signature and closes the pad.
        click("Save");
    }
}
