/*
 * Builds and starts the Test job card wizard as a chain of steps: confirmation, asset selection,
 * an optional live test data step, stock issued, stock returned, sign-off and an end step.
 * wInitIds must run before wStart, since buildWizard calls setPebble and getPebble on the empty
 * fitment objects it creates; when a wizard state already exists, those objects are refilled from
 * its "preload" pebble. Each step is registered as an FPJobCardWizard that carries its step class,
 * the fitment objects it needs, its buttons, and a map from outcome key to the class of the next
 * step. The fitment item's "fia" value picks the branch, and "deinstall" leaves out the live test
 * step. setData merges pebbles returned by a step back into the wizard's own objects.
 */
package minenix.fitmentmanager.processes.test;

import android.view.View;
import android.widget.Button;

import minenix.fitmentmanager.R;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.FPJobCardWizard;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentAsset;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentItem;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentJobCard;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentSignature;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentType;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPStockCapture;
import minenix.fitmentmanager.menu.PebbleMenu;
import minenix.fitmentmanager.process_components.CommentComponent;
import minenix.fitmentmanager.process_components.ConfirmStep;
import minenix.fitmentmanager.processes.test.process_steps.AssetSelectStep;
import minenix.fitmentmanager.processes.test.process_steps.LiveTestDataStep;
import minenix.fitmentmanager.processes.test.process_steps.StockIssuedStep;
import minenix.fitmentmanager.processes.test.process_steps.StockReturnedStep;
import minenix.fitmentmanager.processes.test.process_steps.TestAndStateStaticSelectSignOffStep;
import minenix.fitmentmanager.processes.test.process_steps.TestEndStep;
import minenix.tsslib.wizard.ComponentWizardManager;
import minenix.tsslib.wizard.FWizardManager;

public class TestWizard extends ComponentWizardManager<FWizardManager> {
    /**
     * Outcome keys, used both as button ids in buttonSet and as keys in stepOutcomeClassSet.
     * AssetSelectStep's wButtonClick matches the literals "next" and "back", so changing these
     * values would stop that step from advancing or going back.
     */
    public static final String NEXT = "next";
    public static final String BACK = "back";
    public static final String SUCCESS = "success";
    public static final String COMPLETE = "complete";

    /**
     * Fitment objects are created empty in wInitIds and refilled from the preload pebble when a
     * state exists. They are handed to the steps that need them, and setData merges step results
     * into them.
     */
    private FPFitmentJobCard fitmentJobCard;
    private FPFitmentItem fitmentItem;
    private FPFitmentAsset fitmentAsset;
    private FPStockCapture stockCaptureIssued;
    private FPStockCapture stockCaptureReturned;
    private FPFitmentType fitmentType;
    private FPFitmentSignature fitmentTestInstallationSignature;

    @Override
    public void wStart() throws Exception {
        // buildWizard registers every step before initialStepStart is called.
        buildWizard();
        initialStepStart();
    }

    @Override
    public void wInitIds() throws Exception {
        super.wInitIds();

        // These must exist before wStart runs, because buildWizard calls setPebble and getPebble
        // on every one of them.
        fitmentJobCard = new FPFitmentJobCard();
        fitmentItem = new FPFitmentItem();
        fitmentAsset = new FPFitmentAsset();
        fitmentType = new FPFitmentType();
        stockCaptureIssued = new FPStockCapture();
        stockCaptureReturned = new FPStockCapture();
        fitmentTestInstallationSignature = new FPFitmentSignature();
    }

    @Override
    public void wInitEvents() {

    }

    private void buildWizard() throws Exception {
        PebbleMenu.get().setHeading("Test");

        // A missing state means a fresh run with empty objects. An existing state supplies each
        // object's pebble from its "preload" section under a fixed key per object.
        if ( wState == null )
            wState = new FWizardManager();
         else {
            fitmentItem.setPebble(wState.getPebble().getPebble("preload", "fitment_item"));
            fitmentAsset.setPebble(wState.getPebble().getPebble("preload", "fitment_asset"));
            fitmentJobCard.setPebble(wState.getPebble().getPebble("preload", "fitment_jobcard"));
            fitmentTestInstallationSignature.setPebble(wState.getPebble().getPebble("preload", "test_installation_signature"));
            stockCaptureIssued.setPebble(wState.getPebble().getPebble("preload", "fitment_stock_issued"));
            stockCaptureReturned.setPebble(wState.getPebble().getPebble("preload", "fitment_stock_returned"));
            fitmentType.setPebble(wState.getPebble().getPebble("preload", "fitment_type"));
        }

        FPJobCardWizard data = new FPJobCardWizard();
        data.fitmentItemSet(fitmentItem);

        // The notes action opens CommentComponent in the popup window, with data holding only the
        // fitment item.
        PebbleMenu.get().showNotes(fitmentItem, () -> wCreate(R.id.popup_window, "pop_up", CommentComponent.class, data));

        // Steps are registered in flow order, and each maps an outcome key to the class of the
        // step that follows. Confirm leads on SUCCESS to AssetSelectStep.
        getConfirmStep();

        // The branch reads "fia" from the fitment item, which is empty unless it was refilled from
        // preload. Any value other than "deinstall" adds both the asset select step that leads to
        // LiveTestDataStep and that step itself.
        if (("deinstall".equals(fitmentItem.getPebble().getEnum("fia")))) {
            // Deinstall skips the live test: asset select goes straight to stock issued
            getAssetSelectStepSkipTest();
        } else {
            getAssetSelectStep();

            getLiveTestDataStep();
        }

        getStockIssuedStep();

        getStockReturnedStep();

        getSignOffStep();

        getEndStep();
    }

    /**
     * wOnClick compares this against the clicked view to decide whether to open the comment popup.
     */
    private Button commentButton;

    /**
     * Registers AssetSelectStep with the same objects and buttons as getAssetSelectStep; the NEXT
     * target is the only difference.
     */
    private void getAssetSelectStepSkipTest() throws Exception {
        FPJobCardWizard data = new FPJobCardWizard(AssetSelectStep.class);

        data.fitmentJobcardSet(fitmentJobCard);
        data.fitmentItemSet(fitmentItem);
        data.fitmentAssetSet(fitmentAsset);

        data.stepOutcomeClassSet(NEXT, StockIssuedStep.class);

        data.buttonsGet().buttonSet(BACK, "<< Back", true);
        data.buttonsGet().buttonSet(NEXT, "Next >>", true);

        wState.stepAdd(data);
    }

    private void getConfirmStep() throws Exception {
        FPJobCardWizard data = new FPJobCardWizard(ConfirmStep.class);

        data.fitmentJobcardSet(fitmentJobCard);
        data.fitmentItemSet(fitmentItem);
        data.fitmentAssetSet(fitmentAsset);
        data.fitmentTypeSet(fitmentType);

        data.stepOutcomeClassSet(SUCCESS, AssetSelectStep.class);

        data.buttonsGet().buttonSet(BACK, "<< Back", true);
        data.buttonsGet().buttonSet(NEXT, "Next >>", true);

        wState.stepAdd(data);
    }

    private void getAssetSelectStep() throws Exception {
        FPJobCardWizard data = new FPJobCardWizard(AssetSelectStep.class);

        data.fitmentJobcardSet(fitmentJobCard);
        data.fitmentItemSet(fitmentItem);
        data.fitmentAssetSet(fitmentAsset);

        data.stepOutcomeClassSet(NEXT, LiveTestDataStep.class);

        data.buttonsGet().buttonSet(BACK, "<< Back", true);
        data.buttonsGet().buttonSet(NEXT, "Next >>", true);

        wState.stepAdd(data);
    }

    private void getLiveTestDataStep() throws Exception {
        FPJobCardWizard data = new FPJobCardWizard(LiveTestDataStep.class);

        data.fitmentJobcardSet(fitmentJobCard);
        data.fitmentItemSet(fitmentItem);
        data.fitmentAssetSet(fitmentAsset);

        // Both branches rejoin at StockIssuedStep: it is reached here on SUCCESS, or from the
        // deinstall asset step on NEXT.
        data.stepOutcomeClassSet(SUCCESS, StockIssuedStep.class);

        data.buttonsGet().buttonSet(BACK, "<< Back", true);
        data.buttonsGet().buttonSet(NEXT, "Next >>", true);

        wState.stepAdd(data);
    }

    /**
     * Stock issued gets the issued capture but no job card. Its SUCCESS leads to the stock
     * returned step, which receives both captures.
     */
    private void getStockIssuedStep() throws Exception {
        FPJobCardWizard data = new FPJobCardWizard(StockIssuedStep.class);

        data.fitmentItemSet(fitmentItem);
        data.fitmentAssetSet(fitmentAsset);
        data.stockItemIssuedSet(stockCaptureIssued);

        data.stepOutcomeClassSet(SUCCESS, StockReturnedStep.class);

        data.buttonsGet().buttonSet(BACK, "<< Back", true);
        data.buttonsGet().buttonSet(NEXT, "Next >>", true);

        wState.stepAdd(data);
    }

    private void getStockReturnedStep() throws Exception {
        FPJobCardWizard data = new FPJobCardWizard(StockReturnedStep.class);

        data.fitmentItemSet(fitmentItem);
        data.fitmentAssetSet(fitmentAsset);
        data.stockItemIssuedSet(stockCaptureIssued);
        data.stockItemReturnedSet(stockCaptureReturned);

        // COMPLETE, offered by the matching Complete button, moves on to sign-off.
        data.stepOutcomeClassSet(COMPLETE, TestAndStateStaticSelectSignOffStep.class);

        data.buttonsGet().buttonSet(BACK, "<< Back", true);
        data.buttonsGet().buttonSet(COMPLETE, "Complete", true);

        wState.stepAdd(data);
    }

    /**
     * Sign-off is given every object except the fitment type, including the installation
     * signature. Its COMPLETE leads to TestEndStep.
     */
    private void getSignOffStep() throws Exception {
        FPJobCardWizard data = new FPJobCardWizard(TestAndStateStaticSelectSignOffStep.class);

        data.fitmentItemSet(fitmentItem);
        data.fitmentJobcardSet(fitmentJobCard);
        data.fitmentAssetSet(fitmentAsset);
        data.stockItemIssuedSet(stockCaptureIssued);
        data.stockItemReturnedSet(stockCaptureReturned);
        data.fitmentTestInstallationSignatureSet(fitmentTestInstallationSignature);

        data.stepOutcomeClassSet(COMPLETE, TestEndStep.class);

        data.buttonsGet().buttonSet(BACK, "<< Back", true);
        data.buttonsGet().buttonSet(COMPLETE, "Complete", true);

        wState.stepAdd(data);
    }

    /**
     * The end step maps no outcome and offers only a Back button, so the chain stops here.
     */
    private void getEndStep() throws Exception {
        FPJobCardWizard data = new FPJobCardWizard(TestEndStep.class);
        data.fitmentItemSet(fitmentItem);
        data.fitmentAssetSet(fitmentAsset);
        data.fitmentJobcardSet(fitmentJobCard);
        data.stockItemIssuedSet(stockCaptureIssued);
        data.stockItemReturnedSet(stockCaptureReturned);
        data.fitmentTestInstallationSignatureSet(fitmentTestInstallationSignature);
        data.fitmentItemSet(fitmentItem);

        data.buttonsGet().buttonSet(BACK, "<< Back", true);

        wState.stepAdd(data);
    }

    /**
     * Merges pebbles from a step's data into this wizard's item, asset, job card, signature and
     * type; the two stock captures are not merged here. Each getter on data must return an object,
     * since getPebble is called on it.
     */
    public void setData(FPJobCardWizard data) throws Exception {
        fitmentItem.getPebble().mergePebble(data.fitmentItemGet().getPebble());
        fitmentAsset.getPebble().mergePebble(data.fitmentAssetGet().getPebble());
        fitmentJobCard.getPebble().mergePebble(data.fitmentJobCardGet().getPebble());
        fitmentTestInstallationSignature.getPebble().mergePebble(data.fitmentTestInstallationSignatureGet().getPebble());
        fitmentType.getPebble().mergePebble(data.fitmentTypeGet().getPebble());
    }

    @Override
    public void wOnClick(View view) throws Exception {
        // The base handling runs first. The comment popup opens in the component popup layout with
        // data carrying only the job card, whereas the notes popup carries only the fitment item.
        super.wOnClick(view);

        FPJobCardWizard data = new FPJobCardWizard();
        data.fitmentJobcardSet(fitmentJobCard);

        if (view == commentButton) {
            wCreate(R.id.component_wizard_component_popup__layout, "pop_up", CommentComponent.class, data);
        }
    }
}
