/*
 * Shows twelve fields of the fitment asset in one PebbleView and moves the wizard on through next
 * or back. The fields are registered on the wizard state first, and the view is then created from
 * that state.
 */
package minenix.fitmentmanager.sign_off;

import android.view.View;

import minenix.fitmentmanager.R;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.FPJobCardWizard;
import minenix.tsslib.pebble_classes.pebble_viewers.PebbleView;
import minenix.tsslib.wizard.ComponentWizardStep;

public class SignOffStepJobcardAssetDetails extends ComponentWizardStep<FPJobCardWizard> {

    @Override
    public void wInitIds() {

    }

    @Override
    public void wInitEvents() {

    }

    @Override
    public void wStart() throws Exception {
        wState.fitmentAssetGet();
        // All twelve fields come from fitment_asset and are registered before wCreate, which is
        // passed the state holding them.
        PebbleView.addViewField(wState, "fpebble", "fitment_asset", "far");
        PebbleView.addViewField(wState, "fpebble", "fitment_asset", "fav");
        PebbleView.addViewField(wState, "fpebble", "fitment_asset", "faen");
        PebbleView.addViewField(wState, "fpebble", "fitment_asset", "fama");
        PebbleView.addViewField(wState, "fpebble", "fitment_asset", "famo");
        PebbleView.addViewField(wState, "fpebble", "fitment_asset", "fac");
        PebbleView.addViewField(wState, "fpebble", "fitment_asset", "fame");
        PebbleView.addViewField(wState, "fpebble", "fitment_asset", "faom");
        PebbleView.addViewField(wState, "fpebble", "fitment_asset", "fale");
        PebbleView.addViewField(wState, "fpebble", "fitment_asset", "favt");
        PebbleView.addViewField(wState, "fpebble", "fitment_asset", "fat");
        PebbleView.addViewField(wState, "fpebble", "fitment_asset", "fab");
        wCreate(R.id.sign_off_step_job_card_asset_details__layout, "view", PebbleView.class, wState);
    }

    @Override
    public void wOnClick(View view) {

    }

    @Override
    public void wButtonClick(String id) throws Exception {
        // next reports success and back reports back; other ids are ignored.
        if (id.equals("next")) {
            this.stepOutcome("success");
        } else if (id.equals("back")) {
            this.stepOutcome("back");
        }
    }

    @Override
    public int wComponentResourceLayout() {
        return R.layout.sign_off_step_job_card_asset_details;
    }

}
