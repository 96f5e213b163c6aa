/*
 * Finishes the before-check flow as soon as it starts. It marks the item's sub-state
 * "1_fitment_checked", saves the item, job card and signature, and shows a toast. It then replaces
 * the content frame with JobcardList and destroys the parent wizard.
 */
package minenix.fitmentmanager.processes.before_check.process_steps;

import android.view.View;
import android.widget.Toast;

import minenix.fitmentmanager.R;
import minenix.fitmentmanager.jobcard.JobcardList;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.FPJobCardWizard;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentItem;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentJobCard;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentSignature;
import minenix.tsslib.wizard.ComponentWizardStep;

/**
 * Terminal step that saves the item, job card and client's signature, then leaves the wizard.
 */
public class BeforeCheckEndStep extends ComponentWizardStep<FPJobCardWizard> {

    @Override
    public void wStart() throws Exception {
        FPFitmentItem fitmentItem = wState.fitmentItemGet();
        FPFitmentJobCard jobCard = wState.fitmentJobCardGet();
        // The sub-state is set on the object before it is saved, and is also updated by item hash
        // below. "1_fitment_checked" is what takes the item out of BeforeCheckListStep's query.
        fitmentItem.setFitmentItemSubState("1_fitment_checked");
        dbHelperJobCard.saveFPFitmentItem(fitmentItem);
        dbHelperJobCard.saveFPFitmentJobCard(jobCard);
        FPFitmentSignature signature = wState.fitmentBeforeCheckSignatureGet();
        dbHelperJobCard.saveFPFitmentSignature(signature.getFitmentSignatureHash(), signature.getPebble());
        dbHelperJobCard.updateSubState(fitmentItem.getFitmentItemHash(), "1_fitment_checked");
        Toast.makeText(wRootGet(), "Completed. Job card has been moved to Process Job Card.", Toast.LENGTH_LONG).show();
        // The wizard is destroyed only after the list view replaces it.
        wRootGet().wCreateRoot(R.id.content_frame, JobcardList.class, null);
        this.wParentGet().wDestroy();
    }

    @Override
    public void wInitIds() {
        
    }

    @Override
    public void wInitEvents() {
        
    }

    @Override
    public void wButtonClick(String tag) {
        
    }

    @Override
    public void wOnClick(View view) {
        
    }
}
