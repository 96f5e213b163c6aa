/*
 * Shows the job card's before-fitment vehicle check as a checkbox list the user can edit. wStart
 * takes the job card from the step state, applies its meta defaults, then sets the options and
 * checkbox GUI type on the before-check field. It registers that field ("fjcb") as an edit field
 * and builds a PebbleView in the step's scroll view from the same state. The "next" button emits
 * "success", which SignOffWizardProcess links to SignOffStepJobcardAfterCheck, and "back" emits
 * "back".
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

public class SignOffStepJobcardBeforeCheck extends ComponentWizardStep<FPJobCardWizard>
{
    @Override
    public void wInitIds() {}

    @Override
    public void wInitEvents() {}

    @Override
    public void wOnClick(View view) {}

    /**
     * Any other button name sets no outcome, so the step stays where it is.
     */
    @Override
    public void wButtonClick(String button) throws Exception {

        // Step outcome for buttons
        if     (button.equals("next")) stepOutcome("success");
        else if(button.equals("back")) stepOutcome("back");
    }

    @Override
    public void wStart() throws Exception {

        // Get Fitment Job Card
        FPFitmentJobCard fitmentJobCard = wState.fitmentJobCardGet();
        fitmentJobCard.setDefaultsMeta();

        // The options and checkbox type are applied after setDefaultsMeta, on top of whatever
        // defaults that call sets.
        fitmentJobCard.getFitmentJobCardCheckBefore().getMeta().setOptions(pebbleOptions());
        fitmentJobCard.getFitmentJobCardCheckBefore().getMeta().setGuiType(MArray.TYPE_GUI_CHECKBOX);

        // Registered with addEditField, where the installation check step uses addViewField for
        // its own field.
        PebbleView.addEditField(wState, "fpebble", "fitment_jobcard", "fjcb");
        // The PebbleView is built only after the field is registered, because it is handed the
        // same wState that holds that registration.
        wCreate(R.id.sign_off_step_job_card_step_before_check__scrollview, "view", PebbleView.class, wState);
    }

    @Override
    public int wComponentResourceLayout() {
        return R.layout.sign_off_step_job_card_before_check;
    }
    
    /**
     * Each label is both key and value, and LinkedHashMap keeps insertion order, so the checkboxes
     * follow the order of the put calls below. Each call builds and returns a new map.
     */
    public LinkedHashMap<String, String> pebbleOptions() {

        LinkedHashMap<String, String> vehicleOptions = new LinkedHashMap<>();

        vehicleOptions.put("Head Lights",          "Head Lights");
        vehicleOptions.put("Park Lights",          "Park Lights");
        vehicleOptions.put("Reverse Lights",       "Reverse Lights");
        vehicleOptions.put("Indicator Lights",     "Indicator Lights");
        vehicleOptions.put("Brake Lights",         "Brake Lights");
        vehicleOptions.put("Hazard Lights",        "Hazard Lights");
        vehicleOptions.put("Interior Lights",      "Interior Lights");
        vehicleOptions.put("Wipers & Washers",     "Wipers & Washers");
        vehicleOptions.put("Horn",                 "Horn");
        vehicleOptions.put("Aircon",               "Aircon");
        vehicleOptions.put("Central Locking",      "Central Locking");
        vehicleOptions.put("Electric Windows",     "Electric Windows");
        vehicleOptions.put("Radio",                "Radio");
        vehicleOptions.put("Electric Seats",       "Electric Seats");
        vehicleOptions.put("Windscreen",           "Windscreen");
        vehicleOptions.put("Spare Wheel & Tools",  "Spare Wheel & Tools");

        return vehicleOptions;
    }
}
