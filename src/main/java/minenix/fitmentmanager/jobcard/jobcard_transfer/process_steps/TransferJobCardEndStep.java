/*
 * Finishes the job card transfer. wStart first saves a "transfer_job_card" command built from the
 * wizard state's fitment item, deletes the local fitment_item row and shows a toast. It then
 * destroys the parent wizard and opens the job card list in the content frame. The command's data
 * pebble carries the item's token, its fitter user token and its general comment, all read from
 * wState. The root is fetched before the parent is destroyed, and it is that root that later
 * creates the list.
 */
package minenix.fitmentmanager.jobcard.jobcard_transfer.process_steps;

import android.view.View;
import android.widget.Toast;

import minenix.app_lib.db_helper.DBHelperJobCard;
import minenix.app_lib.flowcom_token.FlowcomToken;
import minenix.fitmentmanager.R;
import minenix.fitmentmanager.jobcard.JobcardList;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.FPJobCardWizard;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPCommandSync;
import minenix.tsslib.components.ComponentRoot;
import minenix.tsslib.wizard.ComponentWizardStep;

import za.co.minenix.pebble.Pebble;

/**
 * Final step of the job card transfer: saves the transfer command and returns to the job card list.
 */
public class TransferJobCardEndStep extends ComponentWizardStep<FPJobCardWizard> {

    /**
     * Action name that the saved command is tagged with in createTransferJobCardCommand.
     */
    private static final String COMMAND_TRANSFER_JOB_CARD = "transfer_job_card";

    @Override
    public void wInitIds() {
    }

    @Override
    public void wInitEvents() {
    }

    @Override
    public void wOnClick(View view) {
    }

    @Override
    public void wButtonClick(String name) {
    }

    /**
     * Relevant method overrides from the super class of component.
     */
    @Override
    public void wStart() throws Exception {
        saveCommand();
        // Captured here because the next line tears down the wizard, and the list is then created
        // through this reference.
        ComponentRoot parent = this.wRootGet();
        wParentGet().wDestroy();
        // Blocks the calling thread for one second between destroying the wizard and creating the
        // list.
        Thread.sleep(1000);
        parent.wCreateRoot(R.id.content_frame, JobcardList.class, null);
    }

    private void saveCommand() throws Exception {
        FPCommandSync command = createTransferJobCardCommand();
        DBHelperJobCard.getInstance().saveCommandToDatabase(command);
        // Runs after the command is stored, and uses the same item hash that the command's token
        // was built from.
        dbHelperJobCard.deleteRow("fitment_item", wState.fitmentItemGet().getFitmentItemHash());

        Toast toast = Toast.makeText(wRootGet(), "Job card transfer has been completed.", Toast.LENGTH_LONG);
        toast.show();
    }

    private FPCommandSync createTransferJobCardCommand() throws Exception {
        // The fitter the card is handed to is whatever fitter token the wizard state's item holds
        // at this point.
        String targetFitter = wState.fitmentItemGet().getFitterUserToken();
        String itemHash = wState.fitmentItemGet().getFitmentItemHash();
        // The local fitment_item row is deleted only after the command is saved. Every value the
        // command carries is read from wState, not from that row.
        FlowcomToken itemToken = new FlowcomToken(itemHash, "fitment_item", "fitment_manager-DOT-1");
        String itemGeneralComment = wState.fitmentItemGet().getFitmentItemCommentGeneral();
        Pebble pebble = new Pebble();
        // Each value is stored under a one-element key path, so the pebble holds three flat
        // entries.
        pebble.setString(itemToken.token, new String[]{"fitment_item_token"});
        pebble.setString(targetFitter, new String[]{"fitter_user_token"});
        pebble.setString(itemGeneralComment, new String[]{"fitment_item_comment_general"});

        FPCommandSync command = new FPCommandSync();
        command.setCommandData(pebble);
        command.setCommandAction(COMMAND_TRANSFER_JOB_CARD);
        return command;
    }
}
