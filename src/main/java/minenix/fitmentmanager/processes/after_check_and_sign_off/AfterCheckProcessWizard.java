/*
 * Runs the after-check wizard. It creates five fitment wrappers and either starts with fresh
 * wizard state or refills each wrapper from the "preload" section of a saved state. It then
 * registers four step definitions that are handed the same wrapper objects, and starts at
 * AfterCheckListStep unless a starting step is already stored. After the user picks an item, the
 * list step calls setData to merge that item's loaded data into these shared wrappers. The step
 * outcomes chain the flow: confirm "success" leads to CheckStep, check "complete" to the sign-off
 * step, and sign-off "complete" to the end step.
 */
package minenix.fitmentmanager.processes.after_check_and_sign_off;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import minenix.fitmentmanager.R;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.FPJobCardWizard;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentAsset;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentItem;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentJobCard;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentSignature;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentType;
import minenix.fitmentmanager.menu.PebbleMenu;
import minenix.fitmentmanager.process_components.CheckStep;
import minenix.fitmentmanager.process_components.CommentComponent;
import minenix.fitmentmanager.process_components.ConfirmStep;
import minenix.fitmentmanager.processes.after_check_and_sign_off.process_steps.AfterCheckEndStep;
import minenix.fitmentmanager.processes.after_check_and_sign_off.process_steps.AfterCheckListStep;
import minenix.fitmentmanager.processes.after_check_and_sign_off.process_steps.AfterCheckSignOffStep;
import minenix.tsslib.wizard.ComponentWizardManager;
import minenix.tsslib.wizard.FWizardManager;

import za.co.minenix.pebble.data.PString;

public class AfterCheckProcessWizard extends ComponentWizardManager<FWizardManager> {
    /**
     * ====== PRIVATE FPEBBLES WRAPPERS =====
     */
    private FPFitmentSignature fitmentAfterCheckSignature;
    /**
     * Created on the first createButton call only; wOnClick compares by identity to recognise
     * clicks on it.
     */
    private Button commentButton;


    /**
     * ====== COMPONENT PROTOCOL =======
     */
    @Override
    public void wStart() throws Exception {
        // buildWizard must come first: it creates wState when absent and sets the initial step
        // that initialStepStart launches.
        buildWizard();
        initialStepStart();
    }

    @Override
    public void wInitIds() throws Exception {
        super.wInitIds();
        // Empty wrappers; buildWizard reads these, so they must exist before wStart runs. On a
        // fresh run they stay empty until setData merges a selected item into them.
        fitmentJobCard = new FPFitmentJobCard();
        fitmentItem = new FPFitmentItem();
        fitmentAsset = new FPFitmentAsset();
        fitmentType = new FPFitmentType();
        fitmentAfterCheckSignature = new FPFitmentSignature();
    }

    @Override
    public void wInitEvents() {
    }


    /**
     * This method will build the first step of wizard and its required steps.
     * It will also check if there is a preloaded step
     *
     * @throws Exception
     */
    private void buildWizard() throws Exception {
        PebbleMenu.get().setHeading("After Check");
        // A null state means a new run; otherwise each wrapper is refilled from the saved preload
        // entry under the matching key.
        if (wState == null) {
            wState = new FWizardManager();
        } else {
            /**=== GET CURRENT = PRELOAD FPEBBLES DATA ===**/
            fitmentItem.setPebble(wState.getPebble().getPebble("preload", "fitment_item"));
            fitmentAsset.setPebble(wState.getPebble().getPebble("preload", "fitment_asset"));
            fitmentJobCard.setPebble(wState.getPebble().getPebble("preload", "fitment_jobcard"));
            fitmentAfterCheckSignature.setPebble(wState.getPebble().getPebble("preload", "after_check_signature"));

            fitmentType.setPebble(wState.getPebble().getPebble("preload", "fitment_type"));
            /**=== END FA Data ===**/
        }
        //Check if no starting step is set
        if (wState.wizardStepInitialGet() == null) {
            wState.wizardStepInitialSet(AfterCheckListStep.class);
        }
        // The notes action in the menu opens CommentComponent in popup_window with a wizard that
        // carries only the fitment item wrapper.
        FPJobCardWizard tempFPJobCardWizard = new FPJobCardWizard();
        tempFPJobCardWizard.fitmentItemSet(fitmentItem);
        PebbleMenu.get().showNotes(fitmentItem,
                () -> wCreate(R.id.popup_window, "pop_up", CommentComponent.class, tempFPJobCardWizard));
        // Each call builds one step definition and adds it to wState. Together they cover the
        // confirm, check, sign-off and end steps.
        getConfirmStep();
        getAfterCheckStep();
        getSignOffStep();
        getEndStep();
    }

    /**
     * Confirm Details step
     *
     * @throws Exception
     */
    private void getConfirmStep() throws Exception {
        FPJobCardWizard fPJobCardWizard = new FPJobCardWizard(ConfirmStep.class);
        fPJobCardWizard.fitmentItemSet(fitmentItem);
        fPJobCardWizard.fitmentJobcardSet(fitmentJobCard);
        fPJobCardWizard.fitmentAssetSet(fitmentAsset);
        fPJobCardWizard.fitmentTypeSet(fitmentType);
        // Outcome "success" from the confirm step moves to CheckStep; both back and next buttons
        // are enabled.
        fPJobCardWizard.stepOutcomeClassSet("success", CheckStep.class);
        fPJobCardWizard.buttonsGet().buttonSet("back", "<< Back", true);
        fPJobCardWizard.buttonsGet().buttonSet("next", "Next >>", true);
        wState.stepAdd(fPJobCardWizard);
    }

    /**
     * After Check component
     *
     * @throws Exception
     */
    private void getAfterCheckStep() throws Exception {
        FPJobCardWizard fPJobCardWizard = new FPJobCardWizard(CheckStep.class);
        // Stores the PString "fjca" under the key "check_field" for CheckStep to read.
        fPJobCardWizard.set(new PString("fjca"), "check_field");
        fPJobCardWizard.fitmentJobcardSet(fitmentJobCard);
        fPJobCardWizard.fitmentItemSet(fitmentItem);
        // CheckStep's "complete" outcome moves to the sign-off step.
        fPJobCardWizard.stepOutcomeClassSet("complete", AfterCheckSignOffStep.class);
        fPJobCardWizard.buttonsGet().buttonSet("back", "<< Back", true);
        fPJobCardWizard.buttonsGet().buttonSet("next", "Next >>", true);
        wState.stepAdd(fPJobCardWizard);

    }

    /**
     * Sign Off Controller
     *
     * @throws Exception
     */
    private void getSignOffStep() throws Exception {
        FPJobCardWizard fPJobCardWizard = new FPJobCardWizard(AfterCheckSignOffStep.class);
        fPJobCardWizard.fitmentJobcardSet(fitmentJobCard);
        fPJobCardWizard.fitmentItemSet(fitmentItem);
        // The sign-off step writes the signature fields and the "step_complete" flag into this
        // wrapper, and the end step later reads them.
        fPJobCardWizard.fitmentAfterCheckSignatureSet(fitmentAfterCheckSignature);
        fPJobCardWizard.stepOutcomeClassSet("complete", AfterCheckEndStep.class);
        fPJobCardWizard.buttonsGet().buttonSet("back", "<<Back", true);
        // The "complete" tag is handled by AfterCheckSignOffStep.wButtonClick, which validates
        // before it moves on.
        fPJobCardWizard.buttonsGet().buttonSet("complete", "Complete", true);
        wState.stepAdd(fPJobCardWizard);

    }

    /**
     * End Wizard Controller
     *
     * @throws Exception
     */
    private void getEndStep() throws Exception {
        // The end step has no outcome mapping. Its wStart saves the data, destroys this wizard and
        // opens the job card list.
        FPJobCardWizard fPJobCardWizard = new FPJobCardWizard(AfterCheckEndStep.class);
        fPJobCardWizard.fitmentItemSet(fitmentItem);
        fPJobCardWizard.fitmentJobcardSet(fitmentJobCard);
        fPJobCardWizard.fitmentAfterCheckSignatureSet(fitmentAfterCheckSignature);
        fPJobCardWizard.buttonsGet().buttonSet("back", "<< Back", true);
        wState.stepAdd(fPJobCardWizard);

    }

    /**
     * Merges data from side loaded data into real data
     *
     * @param fPJobCardWizard
     * @throws Exception
     */
    public void setData(FPJobCardWizard fPJobCardWizard) throws Exception {
        // Merges the pebbles in place, so the step definitions that hold these wrapper objects see
        // the selected item's data. The list step calls this from a background thread. Merges run
        // one after another, so an exception part-way leaves the earlier wrappers already merged.
        fitmentItem.getPebble().mergePebble(fPJobCardWizard.fitmentItemGet().getPebble());
        fitmentAsset.getPebble().mergePebble(fPJobCardWizard.fitmentAssetGet().getPebble());
        fitmentJobCard.getPebble().mergePebble(fPJobCardWizard.fitmentJobCardGet().getPebble());
        fitmentAfterCheckSignature.getPebble().mergePebble(fPJobCardWizard.fitmentAfterCheckSignatureGet().getPebble());
        fitmentType.getPebble().mergePebble(fPJobCardWizard.fitmentTypeGet().getPebble());
    }

    public void createButton() {
        LinearLayout layout = (LinearLayout) wViewFindById(R.id.component_wizard_layout_parent);
        // Each item selection calls this, and the null check keeps it to one Notes button.
        if (commentButton == null) {
            commentButton = new Button(wRootGet());
            commentButton.setText("Notes");
            // The wizard itself is the listener, so clicks reach wOnClick.
            commentButton.setOnClickListener(this);
            layout.addView(commentButton);
            // Stretches the parent layout to full height once the button is added.
            layout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    @Override
    public void wOnClick(View v) throws Exception {
        // The base class handles its own clicks first. A fresh wizard holding the job card and
        // item is then built for every click, even when it is not used.
        super.wOnClick(v);
        FPJobCardWizard tempFPJobCardWizard = new FPJobCardWizard();
        tempFPJobCardWizard.fitmentJobcardSet(fitmentJobCard);
        tempFPJobCardWizard.fitmentItemSet(fitmentItem);
        // Only the Notes button opens the comment popup. It goes in the wizard's component popup
        // layout, not the menu's popup_window.
        if (v == commentButton) {
            wCreate(R.id.component_wizard_component_popup__layout, "pop_up", CommentComponent.class, tempFPJobCardWizard);
        }

    }
}
