/*
 * Builds and launches the sign-off wizard. wInitIds creates empty fitment entities. setData merges
 * another job-card wizard's entity data into them. wStart registers the steps on wState and starts
 * the first one. Each step is an FPJobCardWizard bound to its component class and handed some of
 * these same entity instances, plus outcome-to-class links and its buttons. Steps that share an
 * instance therefore see each other's edits. wInitIds must run before setData or wStart, because
 * both read the fields it creates.
 */
package minenix.fitmentmanager.sign_off;

import android.view.View;

import minenix.fitmentmanager.jobcard.jobcard_fpebbles.FPJobCardWizard;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentAsset;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentItem;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentJobCard;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentLocation;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentSignature;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentState;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentType;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPStockCapture;
import minenix.tsslib.wizard.ComponentWizardManager;
import minenix.tsslib.wizard.FWizardManager;

public class SignOffWizardProcess extends ComponentWizardManager<FWizardManager>
{
    /**
     * Public entity objects passed by reference to the steps. setData fills them in place and
     * never replaces them.
     */
    public FPFitmentItem        fitmentItem;
    public FPFitmentAsset       fitmentAsset;
    public FPFitmentJobCard     fitmentJobCard;
    public FPFitmentSignature   fitmentSignature;
    public FPFitmentLocation    fitmentLocation;
    public FPFitmentState       fitmentState;
    public FPFitmentType        fitmentType;
    public FPStockCapture       stockCaptureIssued;
    public FPStockCapture       stockCaptureReturned;

    @Override
    public void wInitIds() throws Exception {
        // The base initialisation runs first, before the entity fields are created.
        super.wInitIds();

        // Fitment's
        fitmentItem = new FPFitmentItem();
        fitmentAsset = new FPFitmentAsset();
        fitmentJobCard = new FPFitmentJobCard();
        fitmentLocation = new FPFitmentLocation();
        fitmentSignature = new FPFitmentSignature();
        fitmentState = new FPFitmentState();
        fitmentType = new FPFitmentType();

        // Stock Captures
        stockCaptureIssued = new FPStockCapture();
        stockCaptureReturned = new FPStockCapture();

    }

    @Override
    public void wInitEvents(){
    }

    @Override
    public void wOnClick(View view) throws Exception {

        // Base Class
        super.wOnClick(view);
    }

    /**
     * Path: list → confirm on "success". Confirm leads to the job card asset details on "jobcard"
     * or straight to the signature step on "sign_off". The job card path runs asset details →
     * before check → after check → installation check on "success", then to the signature step on
     * "sign_off". The signature step leads to the end step on "sign_off_end".
     */
    private void getProcessSteps() throws Exception {

        // JobCardWizard
        if (wState == null) {wState = new FWizardManager();}

        // Initial Step
        wState.wizardStepInitialSet(SignOffListStep.class);

        FPJobCardWizard stepList = new FPJobCardWizard(SignOffListStep.class);
        stepList.fitmentJobcardSet(fitmentJobCard);
        stepList.stepOutcomeClassSet("success", SignOffConfirmStep.class);
        // The third buttonSet argument is false on the list and end steps and true on every other
        // step.
        stepList.buttonsGet().buttonSet("back", "<< Back", false);
        stepList.buttonsGet().buttonSet("next", "Next >>", false);
        wState.stepAdd(stepList);

        FPJobCardWizard stepConfirm = new FPJobCardWizard(SignOffConfirmStep.class);
        stepConfirm.fitmentItemSet(fitmentItem);
        stepConfirm.fitmentAssetSet(fitmentAsset);
        stepConfirm.fitmentTypeSet(fitmentType);
        // The confirm step has two exits: "jobcard" walks through the job card detail and check
        // steps, and "sign_off" goes directly to signing.
        stepConfirm.stepOutcomeClassSet("jobcard", SignOffStepJobcardAssetDetails.class);
        stepConfirm.stepOutcomeClassSet("sign_off", SignOffStepSignOff.class);
        stepConfirm.buttonsGet().buttonSet("back", "<< Back", true);
        stepConfirm.buttonsGet().buttonSet("sign_off", "Sign Off", true);
        wState.stepAdd(stepConfirm);

        FPJobCardWizard stepJobcardAssetDetails = new FPJobCardWizard(SignOffStepJobcardAssetDetails.class);
        stepJobcardAssetDetails.fitmentAssetSet(fitmentAsset);
        stepJobcardAssetDetails.stepOutcomeClassSet("success", SignOffStepJobcardBeforeCheck.class);
        stepJobcardAssetDetails.buttonsGet().buttonSet("back", "<< Back", true);
        stepJobcardAssetDetails.buttonsGet().buttonSet("next", "Next >>", true);
        wState.stepAdd(stepJobcardAssetDetails);

        FPJobCardWizard stepJobcardBeforeCheck = new FPJobCardWizard(SignOffStepJobcardBeforeCheck.class);
        // The before, after and installation check steps and the end step all get the same
        // fitmentJobCard. Ticks made in one check therefore remain on the job card for the
        // following steps.
        stepJobcardBeforeCheck.fitmentJobcardSet(fitmentJobCard);
        stepJobcardBeforeCheck.stepOutcomeClassSet("success", SignOffStepJobcardAfterCheck.class);
        stepJobcardBeforeCheck.buttonsGet().buttonSet("back", "<< Back", true);
        stepJobcardBeforeCheck.buttonsGet().buttonSet("next", "Next >>", true);
        wState.stepAdd(stepJobcardBeforeCheck);

        FPJobCardWizard stepJobcardAfterCheck = new FPJobCardWizard(SignOffStepJobcardAfterCheck.class);
        stepJobcardAfterCheck.fitmentJobcardSet(fitmentJobCard);
        stepJobcardAfterCheck.stepOutcomeClassSet("success", SignOffStepJobcardInstallationCheck.class);
        stepJobcardAfterCheck.buttonsGet().buttonSet("back", "<< Back", true);
        stepJobcardAfterCheck.buttonsGet().buttonSet("next", "Next >>", true);
        wState.stepAdd(stepJobcardAfterCheck);

        FPJobCardWizard stepJobcardInstallationCheck = new FPJobCardWizard(SignOffStepJobcardInstallationCheck.class);
        stepJobcardInstallationCheck.fitmentJobcardSet(fitmentJobCard);
        // This outcome leads to the same SignOffStepSignOff class as the confirm step's
        // "sign_off", so both paths end at one signature step.
        stepJobcardInstallationCheck.stepOutcomeClassSet("sign_off", SignOffStepSignOff.class);
        stepJobcardInstallationCheck.buttonsGet().buttonSet("back", "<< Back", true);
        stepJobcardInstallationCheck.buttonsGet().buttonSet("sign_off", "Sign Off", true);
        wState.stepAdd(stepJobcardInstallationCheck);

        // No entity is attached to this step here. SignOffStepSignOff reads its signature through
        // stepFPebbleGet(SIGNATURE_ENTITY).
        FPJobCardWizard stepSignOff = new FPJobCardWizard(SignOffStepSignOff.class);
        // "sign_off_end" matches the outcome that SignOffStepSignOff emits on "complete".
        stepSignOff.stepOutcomeClassSet("sign_off_end", SignOffStepEnd.class);
        stepSignOff.buttonsGet().buttonSet("back", "<< Back", true);
        stepSignOff.buttonsGet().buttonSet("complete", "Complete", true);
        wState.stepAdd(stepSignOff);

        // The end step is given no outcome classes, so outcomes it emits have no target class
        // registered here.
        FPJobCardWizard stepSignOffEnd = new FPJobCardWizard(SignOffStepEnd.class);
        stepSignOffEnd.fitmentJobcardSet(fitmentJobCard);
        stepSignOffEnd.fitmentItemSet(fitmentItem);
        stepSignOffEnd.buttonsGet().buttonSet("back", "<< Back", false);
        stepSignOffEnd.buttonsGet().buttonSet("complete", "Complete", false);
        wState.stepAdd(stepSignOffEnd);
    }

    /**
     * Each pebble is merged into the existing object instead of the reference being swapped, so
     * steps already holding these instances see the data. Six entities are merged.
     * fitmentSignature and the two stock captures stay as wInitIds created them.
     */
    public void setData(FPJobCardWizard wizard) throws Exception {

        fitmentItem.getPebble().mergePebble(wizard.fitmentItemGet().getPebble());
        fitmentAsset.getPebble().mergePebble(wizard.fitmentAssetGet().getPebble());
        fitmentJobCard.getPebble().mergePebble(wizard.fitmentJobCardGet().getPebble());
        fitmentLocation.getPebble().mergePebble(wizard.fitmentLocationGet().getPebble());
        fitmentState.getPebble().mergePebble(wizard.fitmentStateGet().getPebble());
        fitmentType.getPebble().mergePebble(wizard.fitmentTypeGet().getPebble());
    }

    @Override
    public void wStart() throws Exception {

        // Processing Steps
        getProcessSteps();

        // First Step
        initialStepStart();
    }

}
