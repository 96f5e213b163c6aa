/*
 * Shows a summary of the fitment item, asset and type for confirmation before booking, plus a
 * "View Contacts" button that opens a contacts popup. wInitIds finds the scrollview layout and
 * builds the button in code, and wInitEvents attaches its listener. wStart applies default
 * metadata, colours and priority text, registers the fields to show, creates a PebbleView in the
 * scrollview, resets the "button_set" flag and adds the button. "next" leads to the "success"
 * outcome; "back" first calls the parent wizard's destroyButton.
 */
package minenix.fitmentmanager.jobcard.jobcard_transfer.process_steps;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import minenix.app_lib.util.ProcessUIHelper;
import minenix.fitmentmanager.R;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.FPJobCardWizard;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentAsset;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentItem;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentType;
import minenix.fitmentmanager.jobcard.jobcard_transfer.TransferJobCardProcessWizard;
import minenix.fitmentmanager.jobcard.jobcard_view_steps.JobCardContactsList;
import minenix.tsslib.pebble_classes.pebble_viewers.PebbleView;
import minenix.tsslib.wizard.ComponentWizardStep;

public class TransferJobCardConfirmStep extends ComponentWizardStep<FPJobCardWizard> {
    //The step layout elements, starting with linear layout
    private LinearLayout layout;
    private FPFitmentItem fitmentItem;

    private Button buttonContacts;

    @Override
    public void wStart() throws Exception {
        // Kept in a field because wOnClick reads the popup flag from it.
        fitmentItem = this.wState.fitmentItemGet();

        FPFitmentAsset asset = this.wState.fitmentAssetGet();

        FPFitmentType type = this.wState.fitmentTypeGet();

        // Default metadata is applied to all three objects before the colour and priority helpers
        // and the view use them.
        fitmentItem.setDefaultsMeta();
        asset.setDefaultsMeta();
        type.setDefaultsMeta();

        ProcessUIHelper.setFitmentItemColorFont(fitmentItem);

        ProcessUIHelper.setFitmentItemPriorityDescription(fitmentItem);

        ProcessUIHelper.setConfirmProcessBackgroundColors(wState);

        // Item, asset and type fields are registered on wState before it is handed to the
        // PebbleView created below.
        PebbleView.addViewField(wState, "fpebble", "fitment_item", "fin");
        PebbleView.addViewField(wState, "fpebble", "fitment_item", "fip");
        PebbleView.addViewField(wState, "fpebble", "fitment_item", "fid");
        PebbleView.addViewField(wState, "fpebble", "fitment_item", "fis");

        PebbleView.addViewField(wState, "fpebble", "fitment_asset", "far");
        PebbleView.addViewField(wState, "fpebble", "fitment_asset", "fama");
        PebbleView.addViewField(wState, "fpebble", "fitment_asset", "famo");
        PebbleView.addViewField(wState, "fpebble", "fitment_asset", "fac");
        PebbleView.addViewField(wState, "fpebble", "fitment_asset", "fame");

        PebbleView.addViewField(wState, "fpebble", "fitment_type", "ftn");

        wCreate(
            R.id.job_card_step_confirm__scrollview,
            "fitment_item",
            PebbleView.class,
            wState
        );

        buttonContacts.setText("View Contacts");

        // The flag is reset to 0 on each start so the contacts button can open its popup; the book
        // step checks the same key for its reason popup.
        fitmentItem.getPebble().setInt(0, "button_set");

        // The button is appended to the same scrollview container that hosts the PebbleView.
        layout.addView(buttonContacts);
    }

    @Override
    public void wButtonClick(String callBack) throws Exception {
        // Back casts the parent to TransferJobCardProcessWizard to call destroyButton before
        // leaving the step; any other parent type would throw ClassCastException.
        if (callBack.equals("next")) {
            this.stepOutcome("success");
        } else if (callBack.equals("back")) {
            ((TransferJobCardProcessWizard) wParentGet()).destroyButton();

            this.stepOutcome("back");
        }
    }

    @Override
    public void wInitIds() {
        layout = wViewFindById(R.id.job_card_step_confirm__scrollview);

        // The button is built in code rather than taken from the layout, so it needs the root
        // activity as its context.
        buttonContacts = new Button(this.wRootGet());
    }

    @Override
    public void wInitEvents() {
        buttonContacts.setOnClickListener(this);
    }

    @Override
    public void wOnClick(View v) throws Exception {
        if (v == buttonContacts) {

            // The flag guard lets only one contacts popup open until the flag is reset to 0.
            if (fitmentItem.getPebble().getInt("button_set") == 0) {
                fitmentItem.getPebble().setInt(1, "button_set");

                wCreate(
                    R.id.jobcard_step_confirm__popup,
                    "contacts_list",
                    JobCardContactsList.class,
                    fitmentItem
                );
            }
        }
    }

    @Override
    public int wComponentResourceLayout() {
        return R.layout.jobcard_step_confirm;
    }
}
