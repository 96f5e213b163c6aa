/*
 * Shows the job card's installation check as a checkbox list, the last check before signing off.
 * wStart takes the job card from the step state, applies its meta defaults and then sets the
 * options and checkbox GUI type on the install-check field. It registers that field ("fjci")
 * through addViewField and builds a PebbleView from the same state in the step's scroll view. The
 * "sign_off" button emits "sign_off", which SignOffWizardProcess links to SignOffStepSignOff, and
 * "back" emits "back".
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

public class SignOffStepJobcardInstallationCheck extends ComponentWizardStep<FPJobCardWizard>
{
    @Override
    public void wInitIds() {}

    @Override
    public void wInitEvents() {}

    @Override
    public void wOnClick(View view) {}

    /**
     * Only "sign_off" and "back" set an outcome; any other name leaves the step in place.
     */
    @Override
    public void wButtonClick(String button) throws Exception {

        // Step outcome for buttons
        if      (button.equals("sign_off"))  { stepOutcome("sign_off");}
        else if (button.equals("back"))      { stepOutcome("back"); }
    }

    @Override
    public void wStart() throws Exception {

        // Get Fitment Job Card
        FPFitmentJobCard fitmentJobCard = wState.fitmentJobCardGet();
        fitmentJobCard.setDefaultsMeta();

        // Options and GUI type are set after setDefaultsMeta, so they are applied on top of its
        // defaults.
        fitmentJobCard.getFitmentJobcardCheckInstall().getMeta().setOptions(pebbleOptions());
        fitmentJobCard.getFitmentJobcardCheckInstall().getMeta().setGuiType(MArray.TYPE_GUI_CHECKBOX);

        // Uses addViewField, not the addEditField used by the before-check step.
        PebbleView.addViewField(wState, "fpebble", "fitment_jobcard", "fjci");
        // The PebbleView is created after the field is added to wState, which it receives.
        wCreate(R.id.sign_off_step_job_card_installation_check__scrollview, "view", PebbleView.class, wState);

    }

    @Override
    public int wComponentResourceLayout() {
        return R.layout.sign_off_step_job_card_installation_check;
    }

    /**
     * Labels serve as both key and value, and insertion order sets the checkbox order. Keys such
     * as "New Core + >" are used exactly as written, symbols included.
     */
    public LinkedHashMap<String, String> pebbleOptions() {

        LinkedHashMap<String, String> check = new LinkedHashMap<>();

        check.put("New Core + >", "New Core + >");
        check.put("Engine Cut",    "Engine Cut");
        check.put("Starter Cut",   "Starter Cut");
        check.put("Biometrix",     "Biometrix");
        check.put("Garmin",        "Garmin");
        check.put("Traffic Sensor","Traffic Sensor");
        check.put("Fuel Level",    "Fuel Level");
        check.put("Oil Pressure",  "Oil Pressure");
        check.put("Engine Heat",   "Engine Heat");
        check.put("Assist Button", "Assist Button");
        check.put("Driver Tag",    "Driver Tag");
        check.put("Temp Sensor",   "Temp Sensor");
        check.put("Accessories",   "Accessories");
        check.put("Rev Limiter",   "Rev Limiter");
        check.put("Re Install",    "Re Install");
        check.put("De Install",    "De Install");
        check.put("Exchange",      "Exchange");
        check.put("Repair",        "Repair");
        check.put("Upgrade",       "Upgrade");

        return check;
    }

}
