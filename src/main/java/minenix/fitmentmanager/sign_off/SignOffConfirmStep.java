/*
 * Shows a read-only summary of the selected fitment item, its asset and its fitment type, then
 * lets the user open the job card's contacts, open the job card, sign off or go back. The two
 * extra buttons are created in code in wInitIds, wired to this component in wInitEvents and added
 * to the layout at the end of wStart, after the field view has been created there. Every choice is
 * reported to the wizard as a step outcome, except the contacts button, which opens a child
 * component in the popup area.
 */
package minenix.fitmentmanager.sign_off;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import minenix.fitmentmanager.R;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.FPJobCardWizard;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentAsset;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentItem;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentType;
import minenix.fitmentmanager.jobcard.jobcard_view_steps.JobCardContactsList;
import minenix.tsslib.pebble_classes.pebble_viewers.PebbleView;
import minenix.tsslib.wizard.ComponentWizardStep;

public class SignOffConfirmStep extends ComponentWizardStep<FPJobCardWizard> {

    /**
     * Kept from wStart so that wOnClick reads and sets the button_set flag on the same item the
     * wizard state holds.
     */
    FPFitmentItem fitmentItem;
    LinearLayout layout;
    Button buttonContacts;
    Button buttonJobcard;

    @Override
    public void wStart() throws Exception {
        // Load the fitment item from the previous component
        fitmentItem = wState.fitmentItemGet();
        FPFitmentAsset fitmentAsset = wState.fitmentAssetGet();
        FPFitmentType fitmentType = wState.fitmentTypeGet();

        // Meta defaults are applied to all three objects before any of the ten fields below are
        // registered.
        fitmentItem.setDefaultsMeta();
        fitmentAsset.setDefaultsMeta();
        fitmentType.setDefaultsMeta();

        // Add the fields we want to display to this layout
        PebbleView.addViewField(wState, "fpebble", "fitment_item", "fin");
        PebbleView.addViewField(wState, "fpebble", "fitment_item", "fip");
        PebbleView.addViewField(wState, "fpebble", "fitment_item", "fid");
        PebbleView.addViewField(wState, "fpebble", "fitment_asset", "far");
        PebbleView.addViewField(wState, "fpebble", "fitment_asset", "fama");
        PebbleView.addViewField(wState, "fpebble", "fitment_asset", "famo");
        PebbleView.addViewField(wState, "fpebble", "fitment_asset", "fac");
        PebbleView.addViewField(wState, "fpebble", "fitment_asset", "fame");
        PebbleView.addViewField(wState, "fpebble", "fitment_type", "ftn");
        PebbleView.addViewField(wState, "fpebble", "fitment_type", "fth");
        wCreate(R.id.sign_off_step_confirm__layout, "confirm_fitment", PebbleView.class, wState);

        // wStart uses both buttons, which exist only once wInitIds has created them with the root
        // activity as context.
        buttonContacts.setText("View Contacts");
        buttonJobcard.setText("Open Jobcard");

        // Use a "button_set" key to prevent the user from opening more than one contacts list
        fitmentItem.getPebble().setInt(0, "button_set");

        // Added to the same layout that hosts the field view.
        layout.addView(buttonContacts);
        layout.addView(buttonJobcard);
    }

    @Override
    public void wInitIds() {
        layout = (LinearLayout)wViewFindById(R.id.sign_off_step_confirm__layout);
        buttonContacts = new Button(wRootGet());
        buttonJobcard = new Button(wRootGet());
    }

    @Override
    public void wInitEvents() {
        buttonContacts.setOnClickListener(this);
        buttonJobcard.setOnClickListener(this);
    }

    @Override
    public void wOnClick(View view) throws Exception {
        // The flag is checked and then set to 1 before the list is created, so taps while it is 1
        // open nothing more.
        if (view == buttonContacts && fitmentItem.getPebble().getInt("button_set") == 0) {
            fitmentItem.getPebble().setInt(1, "button_set");
            wCreate(R.id.sign_off_step_confirm__popup, "contacts_list", JobCardContactsList.class, fitmentItem);
        }
        if (view == buttonJobcard) {
            this.stepOutcome("jobcard");
        }
    }

    @Override
    public void wButtonClick(String buttonId) throws Exception {
        // Toolbar button ids other than sign_off and back are ignored.
        if (buttonId.equals("sign_off")) {
            this.stepOutcome("sign_off");
        } else if (buttonId.equals("back")) {
            this.stepOutcome("back");
        }
    }

    @Override
    public int wComponentResourceLayout() {
        return R.layout.sign_off_step_confirm;
    }
}
