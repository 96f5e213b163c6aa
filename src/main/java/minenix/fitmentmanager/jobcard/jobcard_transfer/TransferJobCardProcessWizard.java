/*
 * Builds and starts a four-step wizard for transferring job cards: list, confirm, book fitment and
 * end. wInitIds creates the job card, item, asset and type objects. buildWizard then either makes
 * a new FWizardManager or reloads those objects from the saved state's "preload" section, and
 * registers one FPJobCardWizard step definition per step, each given the objects it needs.
 * wInitIds must run before wStart or setData, because both dereference these objects. Each step's
 * "success" or "transfer" outcome names the next step class.
 */
package minenix.fitmentmanager.jobcard.jobcard_transfer;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import minenix.fitmentmanager.R;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.FPJobCardWizard;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentAsset;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentItem;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentJobCard;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentType;
import minenix.fitmentmanager.jobcard.jobcard_transfer.process_steps.TransferJobCardBookFitmentStep;
import minenix.fitmentmanager.jobcard.jobcard_transfer.process_steps.TransferJobCardConfirmStep;
import minenix.fitmentmanager.jobcard.jobcard_transfer.process_steps.TransferJobCardEndStep;
import minenix.fitmentmanager.jobcard.jobcard_transfer.process_steps.TransferJobCardListStep;
import minenix.fitmentmanager.menu.PebbleMenu;
import minenix.tsslib.wizard.ComponentWizardManager;
import minenix.tsslib.wizard.FWizardManager;

public class TransferJobCardProcessWizard extends ComponentWizardManager<FWizardManager> {
    private Button commentButton;
    private LinearLayout layout;

    /**
     * Each local object receives the matching pebble from the given wizard through mergePebble,
     * one object at a time.
     */
    public void setData(FPJobCardWizard jobCardWizard) throws Exception {
        fitmentItem.getPebble().mergePebble(jobCardWizard.fitmentItemGet().getPebble());

        fitmentAsset.getPebble().mergePebble(jobCardWizard.fitmentAssetGet().getPebble());

        fitmentJobCard.getPebble().mergePebble(jobCardWizard.fitmentJobCardGet().getPebble());

        fitmentType.getPebble().mergePebble(jobCardWizard.fitmentTypeGet().getPebble());
    }

    @Override
    public void wStart() throws Exception {
        // build wizard based on step classes and outcome
        buildWizard();
        // start wizard initial step
        initialStepStart();

        PebbleMenu.get().setHeading("List of Jobcards to Transfer");
    }

    @Override
    public void wInitEvents() {}

    @Override
    public void wInitIds() throws Exception {
        // The base class is initialised first; the four fitment objects are then created empty,
        // ready for buildWizard or setData to fill.
        super.wInitIds();
        //instantiate fitment objects
        fitmentJobCard = new FPFitmentJobCard();
        fitmentItem = new FPFitmentItem();
        fitmentAsset = new FPFitmentAsset();
        fitmentType = new FPFitmentType();
    }

    @Override
    public void wOnClick(View view) throws Exception {
        super.wOnClick(view);
        FPJobCardWizard jobCard = new FPJobCardWizard();
        jobCard.fitmentJobcardSet(fitmentJobCard);
    }

    public void createButton(){
        // Despite the method's name, this only finds the wizard's parent layout and stretches it
        // to full height; destroyButton depends on the layout reference kept here.
        layout = wViewFindById(R.id.component_wizard_layout_parent);
        layout.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
    }

    public void destroyButton(){
        // Called by the confirm step when it goes back; it detaches commentButton from the layout
        // stored by createButton.
        layout.removeView(commentButton);
    }

    private void buildWizard() throws Exception {
        // A first run gets a new state. A restored state instead repopulates the four objects from
        // its "preload" group, one sub-pebble each: fitment_item, fitment_asset, fitment_jobcard
        // and fitment_type.
        if (wState == null) {
            wState = new FWizardManager();
        } else {
            fitmentItem.setPebble(wState.getPebble().getPebble(
                "preload",
                "fitment_item"
            ));
            fitmentAsset.setPebble(wState.getPebble().getPebble(
                "preload",
                "fitment_asset"
            ));
            fitmentJobCard.setPebble(wState.getPebble().getPebble(
                    "preload",
                    "fitment_jobcard"
            ));
            fitmentType.setPebble(wState.getPebble().getPebble(
                    "preload",
                    "fitment_type"
            ));
        }

        //set up initial step (only first time)
        if (wState.wizardStepInitialGet() == null) {
            // The list step becomes the entry point; a restored state keeps whatever initial step
            // it already records.
            wState.wizardStepInitialSet(TransferJobCardListStep.class);
        }

        // Step definitions are added on every build, restored or new, in the order list, confirm,
        // book, end.
        getInitialStep();
        getConfirmStep();
        getBookStep();
        getEndStep();
    }

    /**
     * The list step carries only the job card; its "success" outcome leads to the confirm step,
     * and its back and next buttons are registered with the flag false, unlike the later steps.
     */
    private void getInitialStep() throws Exception {
        FPJobCardWizard jobCardInitial = new FPJobCardWizard(TransferJobCardListStep.class);
        jobCardInitial.fitmentJobcardSet(fitmentJobCard);
        jobCardInitial.stepOutcomeClassSet("success", TransferJobCardConfirmStep.class);
        jobCardInitial.buttonsGet().buttonSet("back", "<< Back", false);
        jobCardInitial.buttonsGet().buttonSet("next", "Next >>", false);
        // create step definition and add to wizard
        wState.stepAdd(jobCardInitial);
    }

    /**
     * The confirm step is given the item, asset and type but not the job card, matching what
     * TransferJobCardConfirmStep reads in wStart.
     */
    private void getConfirmStep() throws Exception {
        FPJobCardWizard jobCardConfirm = new FPJobCardWizard(TransferJobCardConfirmStep.class);
        jobCardConfirm.fitmentItemSet(fitmentItem);
        jobCardConfirm.fitmentAssetSet(fitmentAsset);
        jobCardConfirm.fitmentTypeSet(fitmentType);
        jobCardConfirm.stepOutcomeClassSet("success", TransferJobCardBookFitmentStep.class);
        jobCardConfirm.buttonsGet().buttonSet("back", "<< Back", true);
        jobCardConfirm.buttonsGet().buttonSet("next", "Next >>", true);
        // create step definition and add to wizard
        wState.stepAdd(jobCardConfirm);
    }

    /**
     * The book step's outcome is named "transfer" rather than "success", and it adds a "reason"
     * button; both are handled in TransferJobCardBookFitmentStep.wButtonClick.
     */
    private void getBookStep() throws Exception {
        FPJobCardWizard getSelectStep = new FPJobCardWizard(TransferJobCardBookFitmentStep.class);
        getSelectStep.fitmentJobcardSet(fitmentJobCard);
        getSelectStep.fitmentAssetSet(fitmentAsset);
        getSelectStep.fitmentItemSet(fitmentItem);
        getSelectStep.stepOutcomeClassSet("transfer", TransferJobCardEndStep.class);
        getSelectStep.buttonsGet().buttonSet("back", "<<Back", true);
        getSelectStep.buttonsGet().buttonSet("reason", "Reason", true);
        getSelectStep.buttonsGet().buttonSet("transfer", "Transfer>>", true);
        // create step definition and add to wizard
        wState.stepAdd(getSelectStep);
    }

    /**
     * No outcome class is mapped for the end step.
     */
    private void getEndStep() throws Exception {
        FPJobCardWizard getEndStep = new FPJobCardWizard(TransferJobCardEndStep.class);
        getEndStep.fitmentJobcardSet(fitmentJobCard);
        getEndStep.fitmentItemSet(fitmentItem);
        getEndStep.fitmentAssetSet(fitmentAsset);
        getEndStep.buttonsGet().buttonSet("back", "<< Back", true);
        getEndStep.buttonsGet().buttonSet("transfer", "Transfer>>", true);
        // create step definition and add to wizard
        wState.stepAdd(getEndStep);
    }
}
