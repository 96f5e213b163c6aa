/*
 * Shows the job card's after-check field as checkboxes for the vehicle items from pebbleOptions,
 * then moves the wizard forward or back from the toolbar buttons. In wStart, the options and the
 * GUI type are set on the field's meta before the view that shows it is created. Only that one
 * field is registered for display.
 */
package minenix.fitmentmanager.sign_off;

import android.view.View;

import java.util.LinkedHashMap;

import minenix.fitmentmanager.R;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.FPJobCardWizard;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentJobCard;
import minenix.tsslib.pebble_classes.pebble_viewers.PebbleView;
import minenix.tsslib.wizard.ComponentWizardStep;

import za.co.minenix.pebble.meta.MArray;

public class SignOffStepJobcardAfterCheck extends ComponentWizardStep<FPJobCardWizard> {

    @Override
    public void wInitIds() {

    }

    @Override
    public void wInitEvents() {

    }


    @Override
    public void wStart() throws Exception {
        FPFitmentJobCard fitmentJobCard = wState.fitmentJobCardGet();
        // Defaults are applied first, and the options and checkbox type are then set on top of
        // them.
        fitmentJobCard.setDefaultsMeta();
        fitmentJobCard.getFitmentJobcardCheckAfter().getMeta().setOptions(pebbleOptions());

        fitmentJobCard.getFitmentJobcardCheckAfter().getMeta().setGuiType(MArray.TYPE_GUI_CHECKBOX);

        PebbleView.addViewField(wState, "fpebble", "fitment_jobcard", "fjca");
        wCreate(R.id.sign_off_step_job_card_after_check__scrollview, "view", PebbleView.class, wState);
    }

    @Override
    public void wOnClick(View view) {

    }

    /**
     * Sixteen options, each using the same text as key and label; the LinkedHashMap keeps them in
     * the order they were added.
     */
    public LinkedHashMap<String, String> pebbleOptions() {
        LinkedHashMap<String, String> opts = new LinkedHashMap<>();
        opts.put("Head Lights", "Head Lights");
        opts.put("Park Lights", "Park Lights");
        opts.put("Reverse Lights", "Reverse Lights");
        opts.put("Indicator Lights", "Indicator Lights");
        opts.put("Brake Lights", "Brake Lights");
        opts.put("Hazard Lights", "Hazard Lights");
        opts.put("Interior Lights", "Interior Lights");

        opts.put("Wipers & Washers", "Wipers & Washers");
        opts.put("Horn", "Horn");

        opts.put("Aircon", "Aircon");
        opts.put("Central Locking", "Central Locking");
        opts.put("Electric Windows", "Electric Windows");
        opts.put("Radio", "Radio");
        opts.put("Electric Seats", "Electric Seats");
        opts.put("Windscreen", "Windscreen");

        opts.put("Spare Wheel & Tools", "Spare Wheel & Tools");
        return opts;
    }

    @Override
    public void wButtonClick(String id) throws Exception {
        // Ids other than next and back are ignored.
        if (id.equals("next")) {
            this.stepOutcome("success");
        } else if (id.equals("back")) {
            this.stepOutcome("back");
        }
    }

    @Override
    public int wComponentResourceLayout() {
        return R.layout.sign_off_step_job_card_after_check;
    }
}
