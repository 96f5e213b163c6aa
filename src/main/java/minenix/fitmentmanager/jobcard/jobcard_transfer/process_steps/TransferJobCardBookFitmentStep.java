/*
 * Wizard step in which the user picks a fitter from an embedded FitterSelect list and gives a
 * reason before transferring. FitterSelect calls setTextBoxValue and setFitterUserToken; the step
 * stores the chosen user on itself and on wState, and copies the user's token onto the fitment
 * item. "transfer" advances only when a fitter with a token is chosen and the item's general
 * comment is non-empty. "reason" opens a JobCardTransferComment popup, guarded by the item's
 * "button_set" flag.
 */
package minenix.fitmentmanager.jobcard.jobcard_transfer.process_steps;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import minenix.fitmentmanager.R;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.FPJobCardWizard;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentItem;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPUser;
import minenix.fitmentmanager.jobcard.jobcard_view_steps.JobCardTransferComment;
import minenix.tsslib.components.Component;
import minenix.tsslib.wizard.ComponentWizardStep;

public class TransferJobCardBookFitmentStep extends ComponentWizardStep<FPJobCardWizard> {
    private FPFitmentItem fitmentItem;
    private FPUser fitter;
    private TextView userEditText;

    private int viewId;

    @Override
    public void wStart() throws Exception {
        buildFitterList();
    }

    /**
     * An existing "select_list" child is rebuilt in place; otherwise a new one is created under
     * viewId, which wInitIds must already have set.
     */
    private void buildFitterList() throws Exception {
        Component component = wChildGet("select_list");
        if (component == null) {
            wCreate(
                viewId,
                "select_list",
                FitterSelect.class,
                wState
            );
        } else {
            component.wRecreate(FitterSelect.class, wState);
        }
    }

    @Override
    public void wInitIds() throws Exception {
        this.fitmentItem = wState.fitmentItemGet();
        userEditText = this.wViewFindById(R.id.job_card_step_transfer__fitter_name);
        viewId = R.id.job_card_step_transfer__layout;
    }

    @Override
    public int wComponentResourceLayout() {
        return R.layout.job_card_step_transfer_layout;
    }

    @Override
    public void wInitEvents() {}

    @Override
    public void wOnClick(View view) {
    }

    @Override
    public void wButtonClick(String buttonName) throws Exception {
        switch (buttonName) {
            case "transfer":
                String reason = wState.fitmentItemGet().getFitmentItemCommentGeneral();

                if (fitter == null || fitter.getUserToken() == null) {
                    // A duration of 1 is Toast.LENGTH_LONG; the fitter check runs before the
                    // reason check, so only one message shows per tap.
                    Toast.makeText(wRootGet(), "Please select a fitter from the fitter list.", 1).show();
                } else {
                    if (reason == null || reason.isEmpty()) {
                        Toast.makeText(wRootGet(), "Please give a reason for the transfer", 1).show();
                    } else {
                        stepOutcome("transfer");
                    }
                }
                break;

            case "back":
                stepOutcome("back");
                break;

            case "reason":
                // A "button_set" value of 0 means the popup is closed. The value is set to 1
                // before the popup is created, so repeated taps do not stack popups. The confirm
                // step resets it to 0 in its wStart.
                if (fitmentItem.getPebble().getInt("button_set") == 0) {
                    fitmentItem.getPebble().setInt(1, "button_set");
                    wCreate(
                        R.id.job_card_step_transfer__popup,
                        "contacts_list",
                        JobCardTransferComment.class,
                        fitmentItem
                    );
                }
                break;
        }
    }

    public void setTextBoxValue(String text) {
        userEditText.setText(text);
    }

    /**
     * The user must already carry a token, which FitterSelect sets just before calling this.
     */
    public void setFitterUserToken(FPUser user) {
        fitter = user;
        wState.userSet(fitter);
        fitmentItem.setFitterUserToken(fitter.getUserToken());
    }
}
