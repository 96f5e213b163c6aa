/*
 * Collects the sign-off details and opens a drawing popup for the signature. wInitIds finds the
 * layout, creates a Sign button in code and fetches the signature entity from the step state.
 * wStart stretches the popup container to its parent's size and registers four signature fields as
 * editable. It then builds the "sign_off" PebbleView in the layout and adds the Sign button to it.
 * Pressing Sign opens SignOffSignatureView in the popup. "complete" saves the PebbleView, stores a
 * random hash on the signature and emits "sign_off_end".
 */
package minenix.fitmentmanager.sign_off;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import minenix.fitmentmanager.R;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.FPJobCardWizard;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentSignature;
import minenix.tsslib.pebble_classes.fpebbles.FPebble;
import minenix.tsslib.pebble_classes.pebble_viewers.PebbleView;
import minenix.tsslib.utility.generator.RandomHashGenerator;
import minenix.tsslib.wizard.ComponentWizardStep;

public class SignOffStepSignOff extends ComponentWizardStep<FPJobCardWizard>
{
    private LinearLayout layout;
    private Button buttonSign;
    private Button buttonTest;
    /**
     * At completion the hash is written to this object, the same one held by the step state.
     */
    private FPFitmentSignature signature;

    @Override
    public void wInitIds() throws Exception {

        // Linear Layout
        layout = (LinearLayout) wViewFindById(R.id.sign_off_step_sign_off__layout);

        // Buttons
        buttonSign      = new Button(wRootGet());

        // Fitment Signature: the state's own, which the sign-off fields below edit
        signature = (FPFitmentSignature) wState.stepFPebbleGet(FPJobCardWizard.SIGNATURE_ENTITY);

    }

    @Override
    public void wInitEvents() {
       // This step is the click listener, so presses reach wOnClick, which matches the view by
       // reference against buttonSign.
       buttonSign.setOnClickListener(this);
    }

    @Override
    public void wOnClick(View view) throws Exception {

        // The popup gets a new, empty FPebble instead of wState.
        if (view == buttonSign) { wCreate(R.id.sign_off_step_sign_off__popup, "signature", SignOffSignatureView.class, new FPebble());  }
    }

    @Override
    public void wButtonClick(String button) throws Exception {

        // Step outcome for buttons
        if      (button.equals("complete"))  {
            // Save the sign off view data
            PebbleView view = (PebbleView) wChildGet("sign_off");
            // Saving happens before stepOutcome, so the edited fields are stored before the wizard
            // moves to the end step.
            view.saveData();

            // Save Details to Fitment Signature Obj
            signature.setFitmentSignatureHash(RandomHashGenerator.hashGenerator(32));
            stepOutcome("sign_off_end");
        }
        else if (button.equals("back")) { stepOutcome("back");}
    }

    @Override
    public void wStart() throws Exception {

        // Gui Fields - Scale up
        LinearLayout ba = (LinearLayout) wViewFindById(R.id.sign_off_step_sign_off__popup);
        // Both dimensions are set to MATCH_PARENT, and the parent is then invalidated so it
        // redraws.
        ba.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        ba.getLayoutParams().width  = ViewGroup.LayoutParams.MATCH_PARENT;
        ViewGroup vg = (ViewGroup) ba.getParent();
        vg.invalidate();

        // Adding data to Signature Obj
        PebbleView.addEditField(wState, "fpebble", "fitment_signature", "fsn");
        PebbleView.addEditField(wState, "fpebble", "fitment_signature", "fss");
        PebbleView.addEditField(wState, "fpebble", "fitment_signature", "fse");
        PebbleView.addEditField(wState, "fpebble", "fitment_signature", "fst");

        // View Pebble
        wCreate(R.id.sign_off_step_sign_off__layout, "sign_off", PebbleView.class, wState);
        // The button is created in wInitIds but is only labelled and added to the layout here,
        // after the PebbleView.
        buttonSign.setText("Sign");
        layout.addView(buttonSign);

    }

    @Override
    public int wComponentResourceLayout() {
        return R.layout.sign_off_step_sign_off;
    }

}
