/*
 * Finishes the after-check. If the sign-off step set "step_complete", it marks the fitment item
 * done and signed with current timestamps, stamps the signature's creation time, and logs
 * snapshots of the item and job card. Whether or not it completed, it then saves the item, job
 * card and signature, destroys the parent wizard and replaces the content frame with JobcardList.
 */
package minenix.fitmentmanager.processes.after_check_and_sign_off.process_steps;

import android.view.View;
import android.widget.Toast;

import minenix.fitmentmanager.MainActivity;
import minenix.fitmentmanager.R;
import minenix.fitmentmanager.jobcard.JobcardList;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.FPJobCardWizard;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentItem;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentJobCard;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentSignature;
import minenix.tsslib.components.ComponentRoot;
import minenix.tsslib.pebble_classes.fpebbles.FPebble;
import minenix.tsslib.wizard.ComponentWizardStep;

import za.co.minenix.pebble.Pebble;

public class AfterCheckEndStep extends ComponentWizardStep<FPJobCardWizard> {

    private static final String FITMENT_SIGNED = "fitment_signed";

    @Override
    public void wStart() throws Exception {
        final FPFitmentItem fitmentItem = wState.fitmentItemGet();
        final FPFitmentJobCard fitmentJobcard = wState.fitmentJobCardGet();
        FPFitmentSignature fitmentSignature = wState.fitmentAfterCheckSignatureGet();
        // AfterCheckSignOffStep sets this flag when Complete is pressed and validation passes.
        final boolean completed = fitmentSignature.getPebble().getBoolean("step_complete");

        if (completed) {
            Toast.makeText(wRootGet(), "Completed. Job card has been removed.", Toast.LENGTH_LONG).show();

            // The sub-state is set on the wrapper and also written straight to the database by
            // item hash. AfterCheckListStep only lists items whose sub-state is
            // '3_fitment_tested'.
            fitmentItem.setFitmentItemSubState("4_fitment_done");
            dbHelperJobCard.updateSubState(fitmentItem.getFitmentItemHash(), "4_fitment_done");

            fitmentItem.setFitmentItemState(FITMENT_SIGNED);
            // The item's sign-off time and the signature's creation time come from two separate
            // currentTimeMillis calls, so they can differ by a few milliseconds.
            fitmentItem.setFitmentItemSignedOff(System.currentTimeMillis());
            fitmentSignature.setFitmentSignatureCreated(System.currentTimeMillis());
            // Logging failures are printed and ignored, so the saves below still run.
            try {
                MainActivity.log(fitmentItem.getFitmentItemHash() + "_completed_fitment_item",fitmentItem.getPebble().toString());
                MainActivity.log(fitmentJobcard.getFitmentJobcardHash() + "_completed_fitment_jobcard",fitmentJobcard.getPebble().toString());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // These saves run even when the step is not complete, so edits made in the wizard are
        // still stored.
        dbHelperJobCard.saveFPFitmentItem(fitmentItem);
        dbHelperJobCard.saveFPFitmentJobCard(fitmentJobcard);
        dbHelperJobCard.saveFPFitmentSignature(fitmentSignature.getFitmentSignatureHash(), fitmentSignature.getPebble());

        // The root is kept before the wizard is destroyed and then used to open JobcardList in
        // content_frame with "refresh" set to false.
        ComponentRoot root = wRootGet();
        wParentGet().wDestroy();
        Pebble fPebble = new Pebble();
        fPebble.setBoolean(false, "refresh");
        root.wCreateRoot(R.id.content_frame, JobcardList.class, new FPebble(fPebble));
    }

    @Override
    public void wInitEvents() {

    }

    @Override
    public void wInitIds() {

    }

    @Override
    public void wButtonClick(String buttonTag) {

    }
    @Override
    public void wOnClick(View v) {
    }
}
