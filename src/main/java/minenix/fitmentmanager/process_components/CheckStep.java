/*
 * Shows a wizard step where the user ticks vehicle checks on a fitment job card. wStart takes the
 * field named by the state's check_field and replaces its options with the fixed list from
 * getPebbleOptionsMap. It then renders the field as checkboxes in a child PebbleView. A check-all
 * box selects or clears every option. Next saves the view's data and ends the step with outcome
 * complete; back ends it with outcome back.
 */
package minenix.fitmentmanager.process_components;

import android.view.View;
import android.widget.CheckBox;

import java.util.LinkedHashMap;

import minenix.fitmentmanager.R;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.FPJobCardWizard;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentJobCard;
import minenix.tsslib.pebble_classes.pebble_types.PebbleTypeArray;
import minenix.tsslib.pebble_classes.pebble_viewers.PebbleView;
import minenix.tsslib.wizard.ComponentWizardStep;

import za.co.minenix.pebble.meta.MArray;

public class CheckStep extends ComponentWizardStep<FPJobCardWizard> {

    private CheckBox checkAll = null;
    /**
     * Meta of the checked field; assigned in wStart and read by the check-all listener each time
     * the box is toggled.
     */
    MArray modelMeta = null;

    @Override
    public int wComponentResourceLayout() {
        return R.layout.jobcard_step_check;
    }

    @Override
    public void wOnClick(View auxView) { }

    @Override
    public void wButtonClick(String button) throws Exception {
        if(button.equals("next")) {
            PebbleView pebbleView = (PebbleView) wChildGet("child");
            pebbleView.saveData();
            stepOutcome("complete");
        } else if(button.equals("back")) {
            stepOutcome("back");
        }
    }

    @Override
    public void wStart() throws Exception {

        String checkField = wState.getString("check_field");

        FPFitmentJobCard fjc = wState.fitmentJobCardGet();

        // Get meta data
        fjc.setDefaultsMeta();

        // Cast to MArray, so the check field must carry array meta or this throws
        // ClassCastException.
        modelMeta = (MArray) fjc.getPebble().getMeta(checkField);


        // Get the options.
        modelMeta.setOptions(getPebbleOptionsMap());

        // Set the view/gui type.
        modelMeta.setGuiType(MArray.TYPE_GUI_CHECKBOX);

        // The field is registered as editable before the child view is created from wState, so the
        // PebbleView includes it.
        PebbleView.addEditField(wState, "fpebble", "fitment_jobcard", checkField);

        wCreate(R.id.job_card_step_check__scrollview, "child", PebbleView.class, wState);
    }

    @Override
    public void wInitIds() {

        checkAll = wViewFindById(R.id.job_card_step_check__check_all);
    }

    @Override
    public void wInitEvents() {

        if (checkAll != null) {

            // Finds the rendered array component through the _compRef value on the meta's data
            // pebble, then selects or clears all options. Errors are printed and not rethrown, so
            // a failed toggle leaves the step running.
            checkAll.setOnCheckedChangeListener((buttonView, isChecked) -> {

                try {
                    String selectable = modelMeta.getDataPebble().getHash("_compRef");

                    PebbleTypeArray type = (PebbleTypeArray) PebbleView.componentGet(selectable);

                    if (isChecked) {

                        type.selectAll();
                    } else {

                        type.selectNone();
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            });

            // Starts unticked; if the box was ticked, this fires the listener and clears every
            // option.
            checkAll.setChecked(false);
        }
    }

    /**
     * Keys and labels are identical, and LinkedHashMap keeps insertion order, so the checkboxes
     * appear in the order listed here.
     */
    public LinkedHashMap<String, String> getPebbleOptionsMap() {

        LinkedHashMap<String, String> options = new LinkedHashMap<>();

        //Lights
        options.put("Head Lights", "Head Lights");
        options.put("Park Lights", "Park Lights");
        options.put("Reverse Lights", "Reverse Lights");
        options.put("Indicator Lights", "Indicator Lights");
        options.put("Brake Lights", "Brake Lights");
        options.put("Hazard Lights", "Hazard Lights");
        options.put("Interior Lights", "Interior Lights");

        options.put("Wipers & Washers", "Wipers & Washers");

        options.put("Horn", "Horn");
        options.put("Aircon", "Aircon");
        options.put("Central Locking", "Central Locking");
        options.put("Electric Windows", "Electric Windows");
        options.put("Radio", "Radio");
        options.put("Electric Seats", "Electric Seats");
        options.put("Windscreen", "Windscreen");

        options.put("Spare Wheel & Tools", "Spare Wheel & Tools");

        return options;
    }
}
