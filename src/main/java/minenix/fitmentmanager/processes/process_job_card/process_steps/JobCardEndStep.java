/*
 * Final step of the job card wizard: all of its work happens in wStart, and its event and button
 * handlers are empty. It links the fitment item to the asset, job card and location held in
 * wState, and marks the item "2_fitment_processed" both in memory and through dbHelperJobCard. It
 * then writes the job card, item, asset, image paths and location. Last, it shows a toast and
 * replaces the wizard with the JobcardList screen.
 */
package minenix.fitmentmanager.processes.process_job_card.process_steps;

import android.view.View;
import android.widget.Toast;

import java.util.Objects;

import minenix.fitmentmanager.MainActivity;
import minenix.fitmentmanager.R;
import minenix.fitmentmanager.jobcard.JobcardList;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.FPJobCardWizard;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentAsset;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentItem;
import minenix.tsslib.components.ComponentRoot;
import minenix.tsslib.wizard.ComponentWizardStep;

import za.co.minenix.pebble.Pebble;

public class JobCardEndStep extends ComponentWizardStep<FPJobCardWizard> {
    @Override
    public void wStart() throws Exception {
        FPFitmentItem fitmentItem = wState.fitmentItemGet();
        fitmentItem.setFitmentAssetHash(getFitmentAssetHash());
        fitmentItem.setFitmentJobcardHash(wState.fitmentJobCardGet().getFitmentJobcardHash());
        fitmentItem.setFitmentLocationHash(wState.fitmentLocationGet().getFitmentLocationHash());
        // The sub state is set on the object and is also written by item hash through
        // updateSubState, as a call separate from saveFitmentItem below.
        fitmentItem.setFitmentItemSubState("2_fitment_processed");
        dbHelperJobCard.updateSubState(fitmentItem.getFitmentItemHash(), "2_fitment_processed");

        // The job card and item saves go through MainActivity.tryCatch. saveFitmentAsset and
        // saveFitmentLocation declare throws Exception, so a failure in them leaves wStart before
        // the toast and navigation.
        saveFitmentJobcard();
        saveFitmentItem(fitmentItem);
        saveFitmentAsset();
        MainActivity.tryCatch(this::saveFitmentAssetImagePathsForImages);
        saveFitmentLocation();
        Toast.makeText(wRootGet(), "Completed. Job card has been moved to Test and State Static Select.", Toast.LENGTH_LONG).show();
        // The root is taken before the parent wizard is destroyed and is then used to open
        // JobcardList in content_frame.
        ComponentRoot root = wRootGet();
        wParentGet().wDestroy();
        root.wCreateRoot(R.id.content_frame, JobcardList.class, null);
    }

    @Override
    public void wInitEvents() {

    }

    @Override
    public void wInitIds() {

    }

    @Override
    public void wOnClick(View v) {

    }

    @Override
    public void wButtonClick(String code) {

    }

    private void saveFitmentLocation() throws Exception {
        Pebble pebble = wState.fitmentLocationGet().getPebble();
        String hash = wState.fitmentLocationGet().getFitmentLocationHash();
        dbHelperJobCard.saveFPFitmentLocation(hash, pebble);
    }

    private void saveFitmentAsset() throws Exception {
        FPFitmentAsset fitmentAsset = wState.fitmentAssetGet();
        Pebble pebble = fitmentAsset.getPebble();
        String hash = fitmentAsset.getString("fah");
        dbHelperJobCard.saveFPFitmentAsset(hash, pebble);
    }

    private void saveFitmentItem(FPFitmentItem fitmentItem) {
        MainActivity.tryCatch(() -> dbHelperJobCard.saveFPFitmentItem(fitmentItem));
    }

    private void saveFitmentJobcard() {
        MainActivity.tryCatch(() -> dbHelperJobCard.saveFPFitmentJobCard(wState.fitmentJobCardGet()));
    }

    /**
     * Reads the asset's "fah" string. saveFitmentAsset and saveFitmentAssetImagePathsForImages
     * read the same key.
     */
    private String getFitmentAssetHash() throws Exception {
        return wState.fitmentAssetGet().getString("fah");
    }

    private void saveFitmentAssetImagePathsForImages() throws Exception {
        FPFitmentAsset fitmentAsset = wState.fitmentAssetGet();
        String fitmentAssetHash = fitmentAsset.getString("fah");
        // The photo paths are kept as the names of the image values (PebbleTypeBinaryMime.saveData).
        String imagePaths = Objects.toString(fitmentAsset.getPebble().getBinaryMimeData("faio").getName(), "");
        String imageRootPaths = Objects.toString(fitmentAsset.getPebble().getBinaryMimeData("fair").getName(), "");
        // Objects.toString turns a null name into "", so the test only deals with strings. Paths
        // are saved only when "fah" is non-empty and at least one of the two path strings is
        // non-empty. For example, "" and "" skips the save, while "" and a root path saves.
        if(!fitmentAssetHash.isEmpty() && !(imagePaths.isEmpty() && imageRootPaths.isEmpty())) {
            MainActivity.tryCatch(() -> dbHelperJobCard.saveAssetImagePathsForImages(fitmentAssetHash, imagePaths, imageRootPaths));
        }
    }
}
