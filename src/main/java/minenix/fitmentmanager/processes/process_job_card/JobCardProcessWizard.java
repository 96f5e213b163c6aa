/*
 * Runs the job-card processing wizard. wStart first builds the wizard state, then starts its
 * initial step. The state registers handlers for the confirm, installation-check, vehicle-details,
 * fitment-specs and end steps. Each handler is given some of the same fitment item, asset, job
 * card, type and location objects. Steps are chained by mapping the "success" outcome of one step
 * to the next step's class. On a resumed run, those shared objects are first filled from the
 * state's "preload" pebbles. setData folds a handler's pebbles back into the shared objects, and a
 * Notes button opens a comment popup for the current job card and item.
 */
package minenix.fitmentmanager.processes.process_job_card;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import minenix.fitmentmanager.R;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.FPJobCardWizard;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentAsset;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentItem;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentJobCard;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentLocation;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentType;
import minenix.fitmentmanager.menu.PebbleMenu;
import minenix.fitmentmanager.process_components.CommentComponent;
import minenix.fitmentmanager.process_components.ConfirmStep;
import minenix.fitmentmanager.processes.process_job_card.process_steps.FitmentSpecsStep;
import minenix.fitmentmanager.processes.process_job_card.process_steps.InstallationCheckStep;
import minenix.fitmentmanager.processes.process_job_card.process_steps.JobCardEndStep;
import minenix.fitmentmanager.processes.process_job_card.process_steps.JobCardListStep;
import minenix.fitmentmanager.processes.process_job_card.process_steps.VehicleDetailsStep;
import minenix.tsslib.wizard.ComponentWizardManager;
import minenix.tsslib.wizard.FWizardManager;

public class JobCardProcessWizard extends ComponentWizardManager<FWizardManager> {
    /**
     * The same item, asset, type and location instances, together with the inherited
     * fitmentJobCard, are handed to the step handlers built in buildWizard and are the targets of
     * setData.
     */
    private FPFitmentItem fitmentItem;
    private FPFitmentAsset fitmentAsset;
    private FPFitmentType fitmentType;
    private FPFitmentLocation fitmentLocation;

    /**
     * SUCCESS is the outcome key that maps a step to its successor; BACK, NEXT and SKIP are button
     * keys, and FitmentSpecsStep reacts to the same lowercase literals.
     */
    public static final String SUCCESS = "success";
    public static final String BACK = "back";
    public static final String NEXT = "next";
    public static final String COMPLETE = "complete";
    public static final String SKIP = "skip";


    /**
     * buildWizard reads and passes on the objects created in wInitIds, so those must exist before
     * this runs; the initial step is started only after every step handler is registered.
     */
    @Override
    public void wStart() throws Exception {
        buildWizard();
        initialStepStart();
    }

    @Override
    public void wInitIds() throws Exception {
        super.wInitIds();
        // Fresh empty objects on every init; on a resumed run buildWizard then overwrites their
        // pebbles with the saved preload ones.
        fitmentJobCard = new FPFitmentJobCard();
        fitmentItem = new FPFitmentItem();
        fitmentAsset = new FPFitmentAsset();
        fitmentType = new FPFitmentType();
        fitmentLocation = new FPFitmentLocation();
    }

    private void buildWizard() throws Exception {
        PebbleMenu.get().setHeading("Process Jobcard");
        // A null state means a new run. Otherwise the preload pebbles from the existing state are
        // loaded into these objects.
        if (wState == null) {
            wState = new FWizardManager();
        } else {
            fitmentItem.setPebble(wState.getPebble().getPebble("preload", "fitment_item"));
            fitmentAsset.setPebble(wState.getPebble().getPebble("preload", "fitment_asset"));
            fitmentJobCard.setPebble(wState.getPebble().getPebble("preload", "fitment_jobcard"));
            fitmentType.setPebble(wState.getPebble().getPebble("preload", "fitment_type"));
            fitmentLocation.setPebble(wState.getPebble().getPebble("preload", "fitment_location"));
        }
        // Only a missing initial step is defaulted, so a resumed state keeps the step it already
        // records.
        if (wState.wizardStepInitialGet() == null) {
            wState.wizardStepInitialSet(JobCardListStep.class);
        }
        // The notes callback gets its own handler carrying just the fitment item, and creates the
        // comment popup in popup_window only when invoked.
        FPJobCardWizard handler = new FPJobCardWizard();
        handler.fitmentItemSet(fitmentItem);
        PebbleMenu.get().showNotes(fitmentItem, () -> wCreate(R.id.popup_window, "pop_up", CommentComponent.class, handler));
        // Registration order matches the success chain: confirm, installation check, vehicle
        // details, fitment specs, end.
        getConfirmStep();
        getInstallationCheckStep();
        getVehicleDetailsStep();
        getFitmentSpecsStep();
        getEndStep();
    }

    /**
     * Handler for the job card list step, sending success to ConfirmStep; unlike the other steps,
     * its Back and Next buttons are registered with false.
     */
    private void getInitialStep() throws Exception {
        FPJobCardWizard hdlr = new FPJobCardWizard(JobCardListStep.class);
        hdlr.fitmentJobcardSet(fitmentJobCard);
        hdlr.fitmentItemSet(fitmentItem);
        hdlr.stepOutcomeClassSet(SUCCESS, ConfirmStep.class);
        hdlr.buttonsGet().buttonSet(BACK, "<< Back", false);
        hdlr.buttonsGet().buttonSet(NEXT, "Next >>", false);
        wState.stepAdd(hdlr);
    }

    private void getConfirmStep() throws Exception {
        FPJobCardWizard handler = new FPJobCardWizard(ConfirmStep.class);
        handler.fitmentJobcardSet(fitmentJobCard);
        handler.fitmentItemSet(fitmentItem);
        handler.fitmentAssetSet(fitmentAsset);
        handler.fitmentTypeSet(fitmentType);
        // On success the wizard moves to InstallationCheckStep; each later step names its
        // successor the same way.
        handler.stepOutcomeClassSet(SUCCESS, InstallationCheckStep.class);
        handler.buttonsGet().buttonSet(BACK, "<< Back", true);
        handler.buttonsGet().buttonSet(NEXT, "Next >>", true);
        wState.stepAdd(handler);
    }

    private void getInstallationCheckStep() throws Exception {
        FPJobCardWizard hdlr = new FPJobCardWizard(InstallationCheckStep.class);
        hdlr.fitmentItemSet(fitmentItem);
        hdlr.fitmentJobcardSet(fitmentJobCard);
        hdlr.fitmentAssetSet(fitmentAsset);
        hdlr.stepOutcomeClassSet(SUCCESS, VehicleDetailsStep.class);
        hdlr.buttonsGet().buttonSet(BACK, "<< Back", true);
        hdlr.buttonsGet().buttonSet(NEXT, "Next >>", true);
        wState.stepAdd(hdlr);
    }

    private void getVehicleDetailsStep() throws Exception {
        // This step's handler gets only the item and asset, with no job card.
        FPJobCardWizard hdlr = new FPJobCardWizard(VehicleDetailsStep.class);
        hdlr.fitmentItemSet(fitmentItem);
        hdlr.fitmentAssetSet(fitmentAsset);
        hdlr.stepOutcomeClassSet(SUCCESS, FitmentSpecsStep.class);
        hdlr.buttonsGet().buttonSet(BACK, "<< Back", true);
        hdlr.buttonsGet().buttonSet(NEXT, "Next >>", true);
        wState.stepAdd(hdlr);
    }

    private void getFitmentSpecsStep() throws Exception {
        FPJobCardWizard hdlr = new FPJobCardWizard(FitmentSpecsStep.class);
        hdlr.fitmentItemSet(fitmentItem);
        hdlr.fitmentJobcardSet(fitmentJobCard);
        hdlr.fitmentAssetSet(fitmentAsset);
        hdlr.stepOutcomeClassSet(SUCCESS, JobCardEndStep.class);
        hdlr.buttonsGet().buttonSet(BACK, "<< Back", true);
        // Only the fitment specs step has a Skip button, which FitmentSpecsStep handles by
        // reporting success without checking locations.
        hdlr.buttonsGet().buttonSet(SKIP, "Skip >>", true);
        hdlr.buttonsGet().buttonSet(NEXT, "Next >>", true);
        wState.stepAdd(hdlr);
    }

    private void getEndStep() throws Exception {
        // The end step is the only one given the fitment location; it registers no success outcome
        // and only a Back button.
        FPJobCardWizard hdlr = new FPJobCardWizard(JobCardEndStep.class);
        hdlr.fitmentJobcardSet(fitmentJobCard);
        hdlr.fitmentAssetSet(fitmentAsset);
        hdlr.fitmentItemSet(fitmentItem);
        hdlr.fitmentTypeSet(fitmentType);
        hdlr.fitmentLocationSet(fitmentLocation);
        hdlr.buttonsGet().buttonSet(BACK, "<< Back", true);
        wState.stepAdd(hdlr);
    }


    /**
     * Copies the handler's item, asset, job card and type pebbles into the shared objects with
     * mergePebble; fitment location is not merged, and a null from any of the four getters makes
     * this throw a NullPointerException.
     */
    public void setData(FPJobCardWizard handler) throws Exception {
        fitmentItem.getPebble().mergePebble(handler.fitmentItemGet().getPebble());
        fitmentAsset.getPebble().mergePebble(handler.fitmentAssetGet().getPebble());
        fitmentJobCard.getPebble().mergePebble(handler.fitmentJobCardGet().getPebble());
        fitmentType.getPebble().mergePebble(handler.fitmentTypeGet().getPebble());
    }

    /**
     * Created once by createButton; wOnClick compares the clicked view against it by identity.
     */
    private Button commentButton;

    public void createButton() {
        LinearLayout layoutParent = (LinearLayout) this.wViewFindById(R.id.component_wizard_layout_parent);
        // The null check stops repeated calls from adding a second Notes button; the parent is
        // stretched to full height only on that first call.
        if (commentButton == null) {
            commentButton = new Button(wRootGet());
            commentButton.setText("Notes");
            commentButton.setOnClickListener(this);
            layoutParent.addView(commentButton);
            layoutParent.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
        }
    }

    @Override
    public void wOnClick(View v) throws Exception {
        // Every click runs the base handling and closes the keyboard. Only the Notes button opens
        // a comment popup, placed in the component popup layout rather than in the popup_window
        // used by the menu's notes callback.
        super.wOnClick(v);
        FPJobCardWizard fpJobCardWizard = new FPJobCardWizard();
        closeKeyboard(wRootGet());
        fpJobCardWizard.fitmentJobcardSet(fitmentJobCard);
        fpJobCardWizard.fitmentItemSet(fitmentItem);
        if (v == commentButton) {
            wCreate(R.id.component_wizard_component_popup__layout, "pop_up", CommentComponent.class, fpJobCardWizard);
        }
    }

    @Override
    public void wInitEvents() {
    }
}
