/*
 * Collects the client's sign-off for the after-check. It shows an edit form for four signature
 * fields and adds a Complete checkbox and a Sign button created in code. Sign opens a signature
 * pad popup bound to the signature data. The "complete" button saves the form, validates every
 * field, stores the checkbox value as "step_complete" and reports "complete"; "back" reports
 * "back".
 */
package minenix.fitmentmanager.processes.after_check_and_sign_off.process_steps;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import minenix.fitmentmanager.R;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.FPJobCardWizard;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentSignature;
import minenix.fitmentmanager.sign_off.SignOffSignatureView;
import minenix.tsslib.pebble_classes.fpebbles.FPebble;
import minenix.tsslib.pebble_classes.pebble_viewers.PebbleView;
import minenix.tsslib.wizard.ComponentWizardStep;

import za.co.minenix.pebble.data.PString;

public class AfterCheckSignOffStep extends ComponentWizardStep<FPJobCardWizard> {

    private static final String F_PEBBLE = "fpebble";

    private static final String SIGN_OFF_CHILD = "sign_off";
    private static final String SIGNATURE_CHILD = "signature";


    /**
     * The container the signature pad popup is created in; wStart stretches it to fill its parent.
     */
    private LinearLayout popupLayout;
    private LinearLayout layout;
    private Button buttonSign;
    private TextView signOffText;
    private CheckBox changeStateCheckBox;

    @Override
    public void wStart() throws Exception {
        // Makes the popup container fill its parent and asks the layout's parent to redraw.
        popupLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        popupLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        ((ViewGroup)layout.getParent()).invalidate();

        // Registers four editable fields of after_check_signature. The form child is tagged
        // SIGN_OFF_CHILD so wButtonClick can find it and save it.
        PebbleView.addEditField(wState, "fpebble", "after_check_signature", "fsn");
        PebbleView.addEditField(wState, "fpebble", "after_check_signature", "fss");
        PebbleView.addEditField(wState, "fpebble", "after_check_signature", "fse");
        PebbleView.addEditField(wState, "fpebble", "after_check_signature", "fst");
        wCreate(R.id.sign_off_step_sign_off__layout, SIGN_OFF_CHILD, PebbleView.class, wState);

        changeStateCheckBox.setText("Complete");
        buttonSign.setText("Sign");
        signOffText.setText("Client Signature");
        layout.addView(changeStateCheckBox);
        layout.addView(buttonSign);

        String signatureData = wState.fitmentAfterCheckSignatureGet().getFitmentSignatureData();
        // A signature that is already stored turns the Sign button's text green, for example after
        // the user comes back to this step.
        if (signatureData != null && !signatureData.isEmpty()) {
            buttonSign.setTextColor(Color.GREEN);
        }
    }

    @Override
    public int wComponentResourceLayout() {
        return R.layout.sign_off_step_sign_off;
    }

    @Override
    public void wInitIds() {
        layout = (LinearLayout) wViewFindById(R.id.sign_off_step_sign_off__layout);
        popupLayout = (LinearLayout) wViewFindById(R.id.sign_off_step_sign_off__popup);
        signOffText = (TextView) wViewFindById(R.id.sign_off_step_sign_off__title);

        // The button and checkbox are made in code rather than in the layout; wInitEvents relies
        // on buttonSign existing to attach the click listener.
        buttonSign = new Button(wRootGet());
        changeStateCheckBox = new CheckBox(wRootGet());

    }

    @Override
    public void wInitEvents() {
        buttonSign.setOnClickListener(this);
    }

    @Override
    public void wButtonClick(String buttonTag) throws Exception {
        if (buttonTag.equals("complete")) {
            ((PebbleView) wChildGet(SIGN_OFF_CHILD)).saveData();
            if (ValidateData()) {
                boolean completed = changeStateCheckBox.isChecked();
                // Validation only passes when the box is checked, so the flag stored here is
                // always true; AfterCheckEndStep reads it.
                wState.fitmentAfterCheckSignatureGet().getPebble().setBoolean(completed, "step_complete");
                stepOutcome("complete");
            }
        } else if (buttonTag.equals("back")) {
            stepOutcome("back");
        }
    }

    @Override
    public void wOnClick(View v) throws Exception {

        if (v == buttonSign) {
            FPebble fPebble = new FPebble();
            // Makes sure the signature has a PString and passes it to the popup under "sigData".
            PString signatureData = wState.fitmentAfterCheckSignatureGet().xGetFitmentSignatureData();
            if (signatureData == null) {
                signatureData = new PString();
                wState.fitmentAfterCheckSignatureGet().xSetFitmentSignatureData(signatureData);
            }
            fPebble.getPebble().setValue(signatureData, "sigData");
            wCreate(R.id.sign_off_step_sign_off__popup, SIGNATURE_CHILD, SignOffSignatureView.class, fPebble);
        }
    }

    /**
     * Collects every problem into one newline-separated message shown in a single toast; an empty
     * name with the box unchecked gives "Please insert Name\nPlease Check completed".
     */
    private boolean ValidateData() throws Exception {
        boolean valid;
        String error = null;

        FPFitmentSignature fitmentSignature = wState.fitmentAfterCheckSignatureGet();

        boolean completed = changeStateCheckBox.isChecked();

        String signatureData = fitmentSignature.getFitmentSignatureData();
        String name = fitmentSignature.getFitmentSignatureName();
        String surname = fitmentSignature.getFitmentSignatureSurname();
        String email = fitmentSignature.getFitmentSignatureEmail();
        String tel = fitmentSignature.getFitmentSignatureTel();

        // Name, surname, email and tel must be non-null here, because only the signature data is
        // null-checked. A signature that is empty but not null passes that check.
        if (name.isEmpty()) error = "Please insert Name";
        if (signatureData == null) error = (error == null) ? "Please Sign off" : error + "\nPlease Sign off";
        if (surname.isEmpty()) error = (error == null) ? "Please insert Surname" : error + "\nPlease insert Surname";

        if (email.isEmpty()) {
            error = (error == null) ? "Please insert Email" : error + "\nPlease insert Email";
        } else if (!isValidEmailAddress(email)) {
            error = (error == null) ? "Please insert valid Email" : error + "\nPlease insert valid Email";
        }

        if (tel.isEmpty()) error = (error == null) ? "Please insert Tel no." : error + "\nPlease insert Tel no.";
        if (!completed) error = (error == null) ? "Please Check completed" : error + "\nPlease Check completed";


        if (error == null) {
            valid = true;
        } else {
            Toast.makeText(wRootGet(), error, Toast.LENGTH_SHORT).show();
            valid = false;
        }

        return valid;
    }


    public boolean isValidEmailAddress(String email) {
        Pattern pattern = Pattern.compile("\\b[\\w.%-]+@[-.\\w]+\\.[A-Za-z]{2,4}\\b");
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }
}
