/*
 * Runs the before-check job card flow as a wizard whose steps all share one set of record objects.
 * wInitIds creates empty item, asset, job card, type and signature records, and buildWizard binds
 * them to sub-pebbles of the state's "preload" pebble. buildWizard then chooses the starting step
 * and registers the confirm, check, sign-off and end steps, passing each one the same records.
 * When a card is picked, BeforeCheckListStep calls setData to merge the fully loaded job card into
 * those records, and then createButton to add a Notes button. buildWizard calls setPebble on the
 * records, so wInitIds must have run before wStart.
 */
package minenix.fitmentmanager.processes.before_check;

import android.view.View;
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
import minenix.fitmentmanager.processes.before_check.process_steps.BeforeCheckEndStep;
import minenix.fitmentmanager.processes.before_check.process_steps.BeforeCheckListStep;
import minenix.fitmentmanager.processes.before_check.process_steps.BeforeCheckSignOffStep;
import minenix.tsslib.wizard.ComponentWizardManager;
import minenix.tsslib.wizard.FWizardManager;

import za.co.minenix.pebble.Pebble;
import za.co.minenix.pebble.data.PString;

/**
 * Drives the before-check flow. It loads the preloaded job card records and registers the confirm,
 * check, sign-off and end steps.
 */
public class BeforeCheckProcessWizard extends ComponentWizardManager<FWizardManager> {
    //jobcard objects
    private FPFitmentSignature fitmentBeforeCheckSignature;

    /**
     * Created lazily by createButton and null until then; wOnClick compares the clicked view
     * against it by reference.
     */
    private Button commentButton;

    @Override
    public void wStart() throws Exception {

        // The steps and the initial step class are registered here, before the first step is
        // started.
        buildWizard();
        initialStepStart();

    }

    @Override
    public void wInitIds() throws Exception {
        super.wInitIds();

        // Each step receives these instances, not copies made here, so values one step edits are
        // visible to the steps after it.
        fitmentJobCard = new FPFitmentJobCard();
        fitmentItem = new FPFitmentItem();
        fitmentAsset = new FPFitmentAsset();
        fitmentType = new FPFitmentType();
        fitmentBeforeCheckSignature = new FPFitmentSignature();

    }

    @Override
    public void wInitEvents() {

    }

    private void buildWizard() throws Exception {

        PebbleMenu.get().setHeading("Before Check");

        // On a fresh start there is no state yet, so one is created to give getPebble below
        // something to read from.
        if(wState == null) {
            wState = new FWizardManager();
        }

        Pebble pebble = wState.getPebble();

        pebble = pebble.getPebble("preload");

        fitmentItem.setPebble(pebble.getPebble("fitment_item"));
        fitmentAsset.setPebble(pebble.getPebble("fitment_asset"));
        fitmentJobCard.setPebble(pebble.getPebble("fitment_jobcard"));
        fitmentBeforeCheckSignature.setPebble(pebble.getPebble("before_check_signature"));
        fitmentType.setPebble(pebble.getPebble("fitment_type"));

        // An existing initial step is kept, so a restored wizard resumes where it was. Otherwise
        // the flow opens on the card list.
        if(wState.wizardStepInitialGet() == null) {
            wState.wizardStepInitialSet(BeforeCheckListStep.class);
        }

        // This carries only the item, which is all the notes popup opened from the menu receives.
        FPJobCardWizard componentWizard = new FPJobCardWizard();
        componentWizard.fitmentItemSet(this.fitmentItem);

        // The lambda runs later, each time the menu's notes action fires, and opens
        // CommentComponent in the popup area.
        PebbleMenu.get().showNotes(fitmentItem, ()->{
            wCreate(R.id.popup_window,"pop_up",CommentComponent.class,componentWizard);
        });

        // Steps are registered as confirm, check, sign-off, end. Confirm routes "success" to
        // CheckStep, check routes "complete" to the sign-off, and the sign-off "complete" to
        // BeforeCheckEndStep.
        this.getConfirmStep();

        this.getBeforeCheckStep();

        this.getSignOffStep();

        this.getEndStep();
    }

    /**
     * Builds the confirm step with item, job card, asset and type. Its "success" outcome leads to
     * CheckStep.
     */
    private void getConfirmStep() throws Exception
    {
        FPJobCardWizard nextComponentWizardStep;

        nextComponentWizardStep = new FPJobCardWizard(ConfirmStep.class);
        nextComponentWizardStep.fitmentItemSet(this.fitmentItem);
        nextComponentWizardStep.fitmentJobcardSet(this.fitmentJobCard);
        nextComponentWizardStep.fitmentAssetSet(this.fitmentAsset);
        nextComponentWizardStep.fitmentTypeSet(this.fitmentType);
        nextComponentWizardStep.stepOutcomeClassSet("success", CheckStep.class);
        nextComponentWizardStep.buttonsGet().buttonSet("back","<< Back",true);
        nextComponentWizardStep.buttonsGet().buttonSet("next","Next >>",true);

        wState.stepAdd(nextComponentWizardStep);
    }

    private void getBeforeCheckStep() throws Exception
    {
        FPJobCardWizard nextComponentWizardStep;

        nextComponentWizardStep = new FPJobCardWizard(CheckStep.class);
        // Hands CheckStep the value "fjcb" under the key "check_field". The check step gets no
        // asset or type record.
        nextComponentWizardStep.set(new PString("fjcb"),"check_field");
        nextComponentWizardStep.fitmentItemSet(this.fitmentItem);
        nextComponentWizardStep.fitmentJobcardSet(this.fitmentJobCard);
        nextComponentWizardStep.stepOutcomeClassSet("complete", BeforeCheckSignOffStep.class);
        nextComponentWizardStep.buttonsGet().buttonSet("back","<< Back",true);
        nextComponentWizardStep.buttonsGet().buttonSet("next","Next >>",true);

        wState.stepAdd(nextComponentWizardStep);
    }

    /**
     * The client's sign-off. Its "complete" button is validated by BeforeCheckSignOffStep before
     * it moves on to the end step.
     */
    private void getSignOffStep() throws Exception
    {
        FPJobCardWizard nextComponentWizardStep;

        nextComponentWizardStep = new FPJobCardWizard(BeforeCheckSignOffStep.class);
        nextComponentWizardStep.fitmentItemSet(this.fitmentItem);
        nextComponentWizardStep.fitmentJobcardSet(this.fitmentJobCard);
        nextComponentWizardStep.fitmentBeforeCheckSignatureSet(this.fitmentBeforeCheckSignature);
        nextComponentWizardStep.stepOutcomeClassSet("complete", BeforeCheckEndStep.class);
        nextComponentWizardStep.buttonsGet().buttonSet("back","<< Back",true);
        nextComponentWizardStep.buttonsGet().buttonSet("complete","Complete",true);

        wState.stepAdd(nextComponentWizardStep);
    }

    /**
     * The end step has no outcome routing, because it saves and leaves the wizard as soon as it
     * starts. It needs the signature record so it can save it.
     */
    private void getEndStep() throws Exception
    {
        FPJobCardWizard nextComponentWizardStep;

        nextComponentWizardStep = new FPJobCardWizard(BeforeCheckEndStep.class);
        nextComponentWizardStep.fitmentItemSet(this.fitmentItem);
        nextComponentWizardStep.fitmentJobcardSet(this.fitmentJobCard);
        nextComponentWizardStep.fitmentBeforeCheckSignatureSet(this.fitmentBeforeCheckSignature);
        nextComponentWizardStep.buttonsGet().buttonSet("back","<< Back",true);

        wState.stepAdd(nextComponentWizardStep);
    }
    /**
     * Merges each of the five loaded records into the matching shared record, so every registered
     * step sees the loaded data without being rebuilt. BeforeCheckListStep calls this on a worker
     * thread. If any getter returns null, the NullPointerException propagates to that caller,
     * which then abandons the selection.
     */
    public void setData(FPJobCardWizard fPJobCardWizard)throws Exception{
        fitmentItem.getPebble().mergePebble(fPJobCardWizard.fitmentItemGet().getPebble());
        fitmentAsset.getPebble().mergePebble(fPJobCardWizard.fitmentAssetGet().getPebble());
        fitmentJobCard.getPebble().mergePebble(fPJobCardWizard.fitmentJobCardGet().getPebble());
        fitmentBeforeCheckSignature.getPebble().mergePebble(fPJobCardWizard.fitmentBeforeCheckSignatureGet().getPebble());
        fitmentType.getPebble().mergePebble(fPJobCardWizard.fitmentTypeGet().getPebble());
    }
    /**
     * The null check keeps this idempotent: picking another card does not add a second Notes
     * button. The parent layout's height is stretched only on that first add. The list step calls
     * this on the UI thread.
     */
    public void createButton() {
        LinearLayout pebidLayout = (LinearLayout)wViewFindById(R.id.component_wizard_layout_parent);


        //add a button if needed
        if(commentButton == null) {
            commentButton = new Button(wRootGet());
            commentButton.setText("Notes");
            // Clicks are routed to this wizard's wOnClick.
            commentButton.setOnClickListener(this);

            pebidLayout.addView(commentButton);

            pebidLayout.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
        }
    }

    @Override
    public void wOnClick(View view) throws Exception {
        super.wOnClick(view);
        // A fresh wizard holding the current job card and item is built on every click. It is only
        // used when the Notes button was the view clicked.
        FPJobCardWizard fPJobCardWizard = new FPJobCardWizard();
        fPJobCardWizard.fitmentJobcardSet(fitmentJobCard);
        fPJobCardWizard.fitmentItemSet(fitmentItem);
        if(view == commentButton){
            wCreate(R.id.popup_window,"pop_up",CommentComponent.class,fPJobCardWizard);

        }
    }
}
