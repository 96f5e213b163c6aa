/*
 * Wizard step that shows the job card's installation checklist as a grid of checkboxes and stores
 * the ticks back into the job card. wStart first reshapes the meta of the job card's check-install
 * value: it sets the options list, the checkbox GUI type and a "cols" byte of 2. Only after that
 * does it build a PebbleView child named "child" over wState. wButtonClick saves that child's data
 * on "next" and reports the step outcome to the wizard.
 */
package minenix.fitmentmanager.processes.process_job_card.process_steps;

import android.view.View;

import java.util.LinkedHashMap;

import minenix.fitmentmanager.R;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.FPJobCardWizard;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentJobCard;
import minenix.tsslib.pebble_classes.pebble_viewers.PebbleView;
import minenix.tsslib.wizard.ComponentWizardStep;

import za.co.minenix.pebble.meta.MArray;

public class InstallationCheckStep extends ComponentWizardStep<FPJobCardWizard>  {

    @Override
    public int wComponentResourceLayout() {
        return R.layout.jobcard_step_installation_check;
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
    public void wButtonClick(String code) throws Exception {
        switch(code) {
            case "next":
                ((PebbleView) wChildGet("child")).saveData();
                stepOutcome("success");
                break;
            case "back":
                stepOutcome("back");
        }
    }

    @Override
    public void wStart() throws Exception {
        FPFitmentJobCard jobCard = wState.fitmentJobCardGet();
        // Meta defaults are set first, so the lines below then override the options, GUI type and
        // column byte of this one value's meta.
        jobCard.setDefaultsMeta();
        MArray array = jobCard.getFitmentJobcardCheckInstall().getMeta();
        LinkedHashMap linkedHashMap = pebbleOptions();
        array.setOptions(linkedHashMap);
        jobCard.getFitmentJobcardCheckInstall().getMeta().setGuiType(MArray.TYPE_GUI_CHECKBOX);
        jobCard.getFitmentJobcardCheckInstall().getMeta().getDataPebble().setByte((byte) 2, "cols");

        String pebbleRoot = "fpebble";
        // The "fjci" value of "fitment_jobcard" is registered on wState before wCreate, which
        // receives the same wState to build the view.
        PebbleView.addViewField(wState, pebbleRoot, "fitment_jobcard", "fjci");
        wCreate(R.id.jobcard_install_check__scrollview, "child", PebbleView.class, wState);
    }

    /**
     * Each call makes a new LinkedHashMap, so callers get their own map. Its iteration order is
     * the order of the puts below, and each key is the same text as its value.
     */
    public LinkedHashMap<String, String> pebbleOptions(){
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("New Core + >", "New Core + >");
        linkedHashMap.put("Engine Cut", "Engine Cut");
        linkedHashMap.put("Starter Cut", "Starter Cut");
        linkedHashMap.put("Biometrix", "Biometrix");
        linkedHashMap.put("Garmin", "Garmin");
        linkedHashMap.put("Traffic Sensor", "Traffic Sensor");
        linkedHashMap.put("Fuel Level", "Fuel Level");
        linkedHashMap.put("Oil Pressure", "Oil Pressure");
        linkedHashMap.put("Engine Heat", "Engine Heat");
        linkedHashMap.put("Assist Button", "Assist Button");
        linkedHashMap.put("Driver Tag", "Driver Tag");
        linkedHashMap.put("Temp Sensor", "Temp Sensor");
        linkedHashMap.put("Accessories", "Accessories");
        linkedHashMap.put("Rev Limiter", "Rev Limiter");
        linkedHashMap.put("Re Install", "Re Install");
        linkedHashMap.put("De Install", "De Install");
        linkedHashMap.put("Exchange", "Exchange");
        linkedHashMap.put("Repair", "Repair");
        linkedHashMap.put("New DVR", "New DVR");
        linkedHashMap.put("New Dashcam", "New Dashcam");
        linkedHashMap.put("New ADAS", "New ADAS");
        linkedHashMap.put("New DSM", "New DMS");
        linkedHashMap.put("New 2 Way Comm", "New 2 Way Comm");
        linkedHashMap.put("New BLE Tag", "New BLE Tag");
        linkedHashMap.put("New Keypad", "New Keypad");

        return linkedHashMap;
    }
}
