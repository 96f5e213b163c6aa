/*
 * Collects and validates the client's sign-off for the before check. wInitIds looks up the layouts
 * and creates the Sign button, and wStart adds name, surname, email and tel edit fields to a
 * PebbleView child. The Sign button opens SignOffSignatureView with the signature record's data
 * string. On "complete" the typed fields are saved into the record and checked. The step reports
 * "complete" only when every check passes; otherwise all the errors are shown in one toast.
 */
package minenix.fitmentmanager.processes.before_check.process_steps;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.regex.Pattern;

import minenix.fitmentmanager.R;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.FPJobCardWizard;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentSignature;
import minenix.fitmentmanager.sign_off.SignOffSignatureView;
import minenix.tsslib.pebble_classes.fpebbles.FPebble;
import minenix.tsslib.pebble_classes.pebble_viewers.PebbleView;
import minenix.tsslib.wizard.ComponentWizardStep;

import za.co.minenix.pebble.data.PString;

public class BeforeCheckSignOffStep extends ComponentWizardStep<FPJobCardWizard> {

    /**
     * Set to true on the signature pebble every time "complete" is pressed, whether or not
     * validation passes.
     */
    public static final String STEP_SKIP = "step_skip";
    private static final String F_PEBBLE = "fpebble";


    /**
     * Tags for the two children. wButtonClick fetches the edit form by SIGN_OFF_CHILD.
     */
    private static final String SIGN_OFF_CHILD = "sign_off";
    private static final String SIGNATURE_CHILD = "signature";

    private LinearLayout layout;
    private LinearLayout popupLayout;
    private Button buttonSign;
    private TextView signOffText;

    @Override
    public void wButtonClick(String button) throws Exception {
        FPFitmentSignature fitmentSignatureClient = wState.fitmentBeforeCheckSignatureGet();
        if (button.equals("complete")) {
            ((PebbleView) wChildGet(SIGN_OFF_CHILD)).saveData();
            fitmentSignatureClient.getPebble().setBoolean(true, STEP_SKIP);
            String inspectionSignatureErrorMsg = null;
            String clientData = fitmentSignatureClient.getFitmentSignatureData();
            // Error messages accumulate in order, separated by newlines. For example, an empty
            // name and the email "a@b" give "Please insert Name\nPlease insert valid Email".
            if (fitmentSignatureClient.getFitmentSignatureName().isEmpty()) {
                inspectionSignatureErrorMsg = "Please insert Name";
            }
            // Only a null signature counts as missing here.
            if (clientData == null) {
                inspectionSignatureErrorMsg = inspectionSignatureErrorMsg == null ? "Please Sign off" : inspectionSignatureErrorMsg + "\nPlease Sign off";
            }
            if (fitmentSignatureClient.getFitmentSignatureSurname().isEmpty()) {
                inspectionSignatureErrorMsg = inspectionSignatureErrorMsg == null ? "Please insert Surname" : inspectionSignatureErrorMsg + "\nPlease insert Surname";
            }
            String email = fitmentSignatureClient.getFitmentSignatureEmail();
            if (email.isEmpty()) {
                inspectionSignatureErrorMsg = inspectionSignatureErrorMsg == null ? "Please insert Email" : inspectionSignatureErrorMsg + "\nPlease insert Email";
            } else if (!isValidEmailAddress(email)) {
                inspectionSignatureErrorMsg = inspectionSignatureErrorMsg == null ? "Pleas insert valid Email" : inspectionSignatureErrorMsg + "\nPlease insert valid Email";
            }

            if (fitmentSignatureClient.getFitmentSignatureTel().isEmpty()) {
                inspectionSignatureErrorMsg = inspectionSignatureErrorMsg == null ? "Please insert Tel no." : inspectionSignatureErrorMsg + "\nPlease insert Tel no.";
            }
            if (inspectionSignatureErrorMsg == null) {
                this.stepOutcome("complete");
                return;
            } else {
                Toast.makeText(wRootGet(), inspectionSignatureErrorMsg, Toast.LENGTH_SHORT).show();
            }
        } else if (button.equals("back")) {
            this.stepOutcome("back");
        }
    }

    public boolean isValidEmailAddress(String email) {
        String ePattern = "\\b[\\w.%-]+@[-.\\w]+\\.[A-Za-z]{2,4}\\b";
        java.util.regex.Pattern p = java.util.regex.Pattern.compile(ePattern);
        java.util.regex.Matcher m = p.matcher(email);
        return m.matches();
    }

    @Override
    public void wStart() throws Exception {
        // The popup container is stretched to fill the screen so the signature view has room, and
        // its parent is invalidated so it redraws.
        popupLayout.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
        popupLayout.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
        ((ViewGroup) popupLayout.getParent()).invalidate();

        // The four fields are registered on the shared wizard data before the PebbleView child
        // that shows them is created.
        PebbleView.addEditField(this.wState, F_PEBBLE, "before_check_signature", "fsn");
        PebbleView.addEditField(this.wState, F_PEBBLE, "before_check_signature", "fss");
        PebbleView.addEditField(this.wState, F_PEBBLE, "before_check_signature", "fse");
        PebbleView.addEditField(this.wState, F_PEBBLE, "before_check_signature", "fst");

        wCreate(R.id.sign_off_step_sign_off__layout, SIGN_OFF_CHILD, PebbleView.class, this.wState);
        buttonSign.setText("Sign");
        signOffText.setText("Client Signature");
        layout.addView(buttonSign);
        String signData = wState.fitmentBeforeCheckSignatureGet().getFitmentSignatureData();
        // A signature already captured, for example when returning to this step, turns the button
        // green.
        if (signData != null && !signData.isEmpty()) {
            buttonSign.setBackgroundColor(Color.GREEN);
        }
    }

    @Override
    public void wInitIds() {
        layout = ((LinearLayout) wViewFindById(R.id.sign_off_step_sign_off__layout));
        popupLayout = ((LinearLayout) wViewFindById(R.id.sign_off_step_sign_off__popup));
        signOffText = (TextView) wViewFindById(R.id.sign_off_step_sign_off__title);
        // The button is created in code, not taken from the layout; wStart adds it to the layout.
        buttonSign = new Button(wRootGet());

    }

    @Override
    public void wInitEvents() {
        buttonSign.setOnClickListener(this);
    }

    @Override
    public void wOnClick(View view) throws Exception {
        if (view == buttonSign) {
            closeKeyboard(wRootGet());
            FPebble pebble = new FPebble();
            // When there is no data string yet, an empty one is set on the record first. The
            // record then holds it before it is handed to the popup under "sigData".
            PString data = wState.fitmentBeforeCheckSignatureGet().xGetFitmentSignatureData();
            if (data == null) {
                data = new PString();
                wState.fitmentBeforeCheckSignatureGet().xSetFitmentSignatureData(data);
            }
            pebble.getPebble().setValue(data, "sigData");
            wCreate(R.id.sign_off_step_sign_off__popup, SIGNATURE_CHILD, SignOffSignatureView.class, pebble);
        }
    }

    @Override
    public int wComponentResourceLayout() {
        return R.layout.sign_off_step_sign_off;
    }
}
