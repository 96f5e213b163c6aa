/*
 * Collects the fitter's details and signature for the test installation. wStart stretches the
 * popup area, registers four fields of the test_installation_signature object as editable and
 * shows them in a PebbleView child. It also adds a Sign button built in code, coloured green when
 * signature data already exists. Sign opens a SignOffSignatureView in the popup, bound to the
 * signature object's data holder. On complete, the child's edits are saved and the signature
 * object is marked step_complete before the outcome is set.
 */
package minenix.fitmentmanager.processes.test.process_steps;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import minenix.fitmentmanager.R;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.FPJobCardWizard;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentSignature;
import minenix.fitmentmanager.menu.PebbleMenu;
import minenix.fitmentmanager.sign_off.SignOffSignatureView;
import minenix.tsslib.pebble_classes.fpebbles.FPebble;
import minenix.tsslib.pebble_classes.pebble_viewers.PebbleView;
import minenix.tsslib.wizard.ComponentWizardStep;

import za.co.minenix.pebble.data.PString;

public class TestAndStateStaticSelectSignOffStep extends ComponentWizardStep<FPJobCardWizard> {
    private Button buttonSign;
    private TextView signOffText;

    private LinearLayout layout, popupLayout;

    private final static String SIGN_OFF_CHILD = "sign_off";
    private final static String SIGNATURE_CHILD = "signature";
    private final static String F_PEBBLE = "fpebble";

    @Override
    public void wButtonClick(String tag) throws Exception {
        // Search is hidden and the heading is set on every button tag, before the tag is checked.
        PebbleMenu.get().setSearchVisible(false);
        PebbleMenu.get().setHeading("Fitter Detail");

        FPFitmentSignature fitmentSignature = wState.fitmentTestInstallationSignatureGet();
        switch (tag) {
            case "complete":
                ((PebbleView) wChildGet(SIGN_OFF_CHILD)).saveData();
                fitmentSignature.getPebble().setBoolean(true, "step_complete");
                stepOutcome("complete");
                break;
            case "back":
                stepOutcome("back");
                break;
        }
    }

    @Override
    public void wStart() throws Exception {

        // The popup container is made to fill its parent, which is where the signature view is
        // later created.
        popupLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        popupLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        ((ViewGroup) popupLayout.getParent()).invalidate();

        // Each call registers one field of the test_installation_signature object as editable
        // under F_PEBBLE, before the PebbleView child below is created from wState.
        PebbleView.addEditField(wState, F_PEBBLE, "test_installation_signature","fsn");
        PebbleView.addEditField(wState, F_PEBBLE, "test_installation_signature","fss");
        PebbleView.addEditField(wState, F_PEBBLE, "test_installation_signature","fse");
        PebbleView.addEditField(wState, F_PEBBLE, "test_installation_signature","fst");
        wCreate(R.id
                .sign_off_step_sign_off__layout, SIGN_OFF_CHILD, PebbleView.class, wState);

        buttonSign.setText("Sign");
        signOffText.setText("Fitter Signature");
        // The Sign button is made in wInitIds and only added to the layout here, after the child.
        layout.addView(buttonSign);

        String base64 = wState.fitmentTestInstallationSignatureGet().getFitmentSignatureData();
        // A non-empty stored signature turns the button green; null or empty leaves its default
        // look.
        if (base64 != null && !base64.isEmpty()) {
            buttonSign.setBackgroundColor(Color.GREEN);
        }
    }

    @Override
    public void wInitIds() {
        layout = wViewFindById(R.id.sign_off_step_sign_off__layout);
        popupLayout = this.wViewFindById(R.id.sign_off_step_sign_off__popup);
        signOffText = this.wViewFindById(R.id.sign_off_step_sign_off__title);
        buttonSign = new Button(wRootGet());
    }

    @Override
    public void wInitEvents() {
        buttonSign.setOnClickListener(this);
    }

    @Override
    public void wOnClick(View v) throws Exception {

        if (v == buttonSign) {
            FPebble sign = new FPebble();

            PString signatureByte = wState.fitmentTestInstallationSignatureGet().xGetFitmentSignatureData();
            // A new, empty PString is stored on the signature object when it has none, so the
            // sigData value handed to the signature view is never null.
            if (signatureByte == null) {
                signatureByte = new PString();
                wState.fitmentTestInstallationSignatureGet().xSetFitmentSignatureData(signatureByte);
            }

            sign.getPebble().setValue(signatureByte, "sigData");
            wCreate(R.id.sign_off_step_sign_off__popup, SIGNATURE_CHILD, SignOffSignatureView.class, sign);
        }
    }

    @Override
    public int wComponentResourceLayout() {
        return R.layout.sign_off_step_sign_off;
    }
}
