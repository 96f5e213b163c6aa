/*
 * Wizard step that shows the vehicle details of the job card's fitment asset and checks them
 * before moving on. wStart styles the asset's meta, registers which asset values appear as edit or
 * view fields, loads the vehicle makes and builds a PebbleView child named "view". Picks from the
 * make and model pickers arrive as "enumSelected" events. onSelected writes the chosen name and id
 * into the asset, and a new make also reloads the model options. On "next", wButtonClick saves the
 * view, validates the fields and either advances or shows a toast. fitmentAsset is the state
 * shared by all of these methods.
 */
package minenix.fitmentmanager.processes.process_job_card.process_steps;

import android.view.View;
import android.widget.Toast;

import java.util.LinkedHashMap;
import java.util.Map;

import minenix.fitmentmanager.MainActivity;
import minenix.fitmentmanager.R;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.FPJobCardWizard;
import minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles.FPFitmentAsset;
import minenix.tsslib.components.ComponentEvent;
import minenix.tsslib.pebble_classes.pebble_types.PebbleTypeEnum;
import minenix.tsslib.pebble_classes.pebble_viewers.PebbleView;
import minenix.tsslib.wizard.ComponentWizardStep;

import za.co.minenix.pebble.MData;
import za.co.minenix.pebble.data.PEnum;
import za.co.minenix.pebble.data.PString;
import za.co.minenix.pebble.meta.MEnum;

public class VehicleDetailsStep extends ComponentWizardStep<FPJobCardWizard> {
    /**
     * The asset from wState, taken in wStart. The other methods read and change it, and
     * wButtonClick puts it back into wState.
     */
    FPFitmentAsset fitmentAsset;
    /**
     * Make options from the database, and the model options of the make last loaded by
     * populateModelsFromMakeId. onSelected looks up picked keys in them to get the names it
     * stores.
     */
    LinkedHashMap<String, String> fitmentVehicleMakes, models;

    @Override
    public int wComponentResourceLayout() {
        return R.layout.jobcard_step_asset_details;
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
        ((PebbleView) wChildGet("view")).saveData();
        String batteryType = fitmentAsset.getString("fab");
        String fuelType = fitmentAsset.getString("fat");
        String vehicleType = fitmentAsset.getString("favt");
        String make = fitmentAsset.getString("fama");
        String model = fitmentAsset.getString("famo");
        String stOdo = fitmentAsset.getString("faom");

        // A missing odo reads as "0". Parsing happens before the switch, so a value that
        // Long.parseLong rejects throws for "back" as well as for "next".
        stOdo = stOdo == null ? "0" : stOdo;
        long odo = Long.parseLong(stOdo);
        switch(code) {
            case "next":
                // The make, model and vehicle type checks are separate ifs, while fuel, battery
                // and odo form one if-else chain, so err ends as the last message set. For
                // example, with no make and an odo of 0, err is first "Select a vehicle make!". It
                // then becomes "The Odo can't be set to "0"", which is the text the toast shows.
                String err = null;
                if(make == null || make.equalsIgnoreCase("Please Select")) {
                    err = "Select a vehicle make!";
                }

                if(model == null || model.equalsIgnoreCase("")) {
                    err = "Select a vehicle model!";
                }

                if(vehicleType == null || vehicleType.equalsIgnoreCase("Please Select")) {
                    err = "Select a vehicle type!";
                }

                if(fuelType == null || fuelType.equalsIgnoreCase("Please Select")) {
                    err = "Select a fuel type!";
                }
                else if(batteryType == null || batteryType.equalsIgnoreCase("Please_Select")) {
                    err = "Select a battery type!";
                }
                else if(odo < 1) {
                    err = "The Odo can't be set to \"0\"";
                }

                // The asset is stored back into wState whether or not validation passed; only the
                // outcome depends on err.
                wState.fitmentAssetSet(fitmentAsset);
                if(err == null)
                    stepOutcome("success");
                else
                    Toast.makeText(wRootGet(), err, Toast.LENGTH_LONG).show();
                return;
            case "back":
                stepOutcome("back");
                return;
        }
    }

    @Override
    public void wEventHandle(ComponentEvent componentEvent) {
        // The base handler runs first; only "enumSelected" events get extra handling here.
        super.wEventHandle(componentEvent);
        if("enumSelected".equals(componentEvent.eventName)) {
            onSelected(componentEvent);
        }
    }


    @Override
    public void wStart() throws Exception {
        fitmentAsset = wState.fitmentAssetGet();
        fitmentAsset.setDefaultsMeta();

        // An odo at or below zero is stored as 0, which the "next" check (odo < 1) then rejects
        // until a larger value is entered.
        if(fitmentAsset.getPebble().getNumber(0L, "faom") <= 0L)
            fitmentAsset.getPebble().setNumber(0L, "faom");

        setColors();
        String stateStaticAssetToken = fitmentAsset.getString("ssat");

        // Fields are added to wState in this order, before wCreate builds the view from the same
        // wState.
        setField("far", false);
        setField("fav", false);
        setField("faen", false);
        // Make and model are shown when "ssat" is set. When it is empty they are picked through
        // the make and model enums, which onSelected copies into them.
        if(stateStaticAssetToken.isEmpty()) {
            setField("famai", false);
            setField("fvmi", false);
        }
        else {
            setField("fama", true);
            setField("famo", true);
        }
        setField("fac", false);
        setField("fame", false);

        setField("faom", false);
        setField("fale", false);
        setField("favt", false);
        setField("fat", false);
        setField("fab", false);
        // "faio" and "fair" are the asset values whose names JobCardEndStep later saves as image
        // paths.
        setField("faio", true);
        setField("fair", true);
        // Makes are loaded before wCreate, and getMakes also loads the models for the asset's
        // current "famai" id.
        getMakes();

        wCreate(R.id.job_card_step_asset_details__scrollview, "view", PebbleView.class, wState);
    }

    /**
     * Backgrounds alternate between 0xff141414 and 0xff202020 in field order, and each field gets
     * padding of 10 on every side.
     */
    public void setColors() {
        setColor(fitmentAsset.getMeta("far"), 0xff141414);
        setColor(fitmentAsset.getMeta("fav"), 0xff202020);
        setColor(fitmentAsset.getMeta("faen"), 0xff141414);
        setColor(fitmentAsset.getMeta("famai"), 0xff202020);
        setColor(fitmentAsset.getMeta("fvmi"), 0xff141414);
        setColor(fitmentAsset.getMeta("fac"), 0xff202020);
        setColor(fitmentAsset.getMeta("fame"), 0xff141414);
        setColor(fitmentAsset.getMeta("faom"), 0xff202020);
        setColor(fitmentAsset.getMeta("fale"), 0xff141414);
        setColor(fitmentAsset.getMeta("favt"), 0xff202020);
        setColor(fitmentAsset.getMeta("fat"), 0xff141414);
        setColor(fitmentAsset.getMeta("fab"), 0xff202020);
    }

    private void setColor(MData field, int color) {
        field.setColorBackground(color);
        field.setPadding((short) 10, (short) 10, (short) 10, (short) 10);
    }

    /**
     * The makes are read straight away, and the options are set inside MainActivity.run. When the
     * makes are null, neither the make options nor the models are loaded.
     */
    public void getMakes() {
        fitmentVehicleMakes = dbHelperJobCard.getFitmentVehicleMakes();
        MainActivity.run(() -> {
            MEnum makeEnum = (MEnum) fitmentAsset.getMeta("famai");
            String makeId = fitmentAsset.getString("famai");
            if(fitmentVehicleMakes != null) {
                makeEnum.setOptions(fitmentVehicleMakes);
                MainActivity.tryCatch(() -> populateModelsFromMakeId(makeId));
            }
        });
    }

    private void populateModelsFromMakeId(String makeId) {
        MainActivity.run(() -> {
            // Here makeEnum holds the "fvmi" meta. Nothing happens if that value has no meta.
            MEnum makeEnum = (MEnum) fitmentAsset.get("fvmi").getMeta();
            if (makeEnum != null) {
                models = dbHelperJobCard.getFitmentVehicleModelsFromMakeId(makeId);
                // The picker component is found through the "_compRef" hash in the meta's data
                // pebble. If no picker is found, models is still updated, but the picker and its
                // options are left as they were.
                PebbleTypeEnum pebbleTypeEnum = ((PebbleTypeEnum) PebbleView.componentGet(makeEnum.getDataPebble().getHash("_compRef")));
                if (pebbleTypeEnum == null) return;
                // The old options map is refilled in place with the new models before setOptions,
                // and that same map is passed to reload. When the meta had no options, reload
                // receives null.
                Map<String, String> oldOptions = makeEnum.getOptions();
                if (oldOptions != null) {
                    oldOptions.clear();
                    oldOptions.putAll(models);
                }

                makeEnum.setOptions(models);
                pebbleTypeEnum.reload(oldOptions);
            }
        });
    }

    /**
     * compName is matched by substring. A make pick stores its name in "fama" and its id in the
     * "famai" enum, then reloads the models. A model pick stores its name in "famo" and its id in
     * the "fvmi" enum. The enums keep their meta, which holds the options and the picker's
     * "_compRef".
     */
    private void onSelected(ComponentEvent event) {
        if (event.compName.contains("famai")) {
            MainActivity.tryCatch(() -> {
                String key = event.data.getString("key");
                fitmentAsset.set(new PString(fitmentVehicleMakes.get(key)), "fama");
                ((PEnum) fitmentAsset.get("famai")).setValue(key);
                populateModelsFromMakeId(key);
            });
        }

        if (event.compName.contains("fvmi")) {
            MainActivity.tryCatch(() -> {
                String key = event.data.getString("key");
                fitmentAsset.set(new PString(models.get(key)), "famo");
                ((PEnum) fitmentAsset.get("fvmi")).setValue(key);
            });
        }
    }
    /**
     * Called only from wStart, before the view is created. true registers a view field, and false
     * registers an edit field.
     */
    private void setField(String field, boolean evented) {
        if(evented) {
            PebbleView.addViewField(wState, "fpebble", "fitment_asset", field);
        }
        else {
            PebbleView.addEditField(wState, "fpebble", "fitment_asset", field);
        }
    }
}
