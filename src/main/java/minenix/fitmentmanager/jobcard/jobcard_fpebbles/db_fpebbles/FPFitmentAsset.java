/*
 * Describes a vehicle or other asset being fitted as an FPebble: registration, VIN, engine number,
 * make, model, colour, odometer, licence expiry, type, fuel and battery, plus two JPEG photos and
 * their paths and a tracked stock serial string. setDefaults installs an empty typed value under
 * each short key. setDefaultsMeta then labels each key and fills the option lists of the battery,
 * fuel and vehicle type enums. The option helpers find those enums under the keys "fab", "fat" and
 * "favt", where setDefaults places a PEnum, so they expect setDefaults to have run first.
 */
package minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles;

import java.util.LinkedHashMap;

import minenix.fitmentmanager.MainActivity;
import minenix.tsslib.pebble_classes.fpebbles.FPebble;

import za.co.minenix.pebble.Pebble;
import za.co.minenix.pebble.data.PBinaryMime;
import za.co.minenix.pebble.data.PBoolean;
import za.co.minenix.pebble.data.PDate;
import za.co.minenix.pebble.data.PEnum;
import za.co.minenix.pebble.data.PNumber;
import za.co.minenix.pebble.data.PString;
import za.co.minenix.pebble.data.PToken;

public class FPFitmentAsset extends FPebble {
    public static final String ENTITY_NAME = "fitment_asset";

    /**
     * "ssat" holds a PToken once setDefaults runs, and is labelled with this name.
     */
    public static final String META_NAME_STATE_STATIC_ASSET_TOKEN = "State Static Asset Token";
    public static final String SHORT_STATE_STATIC_ASSET_TOKEN = "ssat";

    public static final String META_NAME_FITMENT_ASSET_HASH = "Asset Hash";
    public static final String SHORT_FITMENT_ASSET_HASH = "fah";
    public static final String META_NAME_FITMENT_ASSET_REG = "Registration Number";
    public static final String SHORT_FITMENT_ASSET_REG = "far";
    public static final String META_NAME_FITMENT_ASSET_VIN = "VIN Number";
    public static final String SHORT_FITMENT_ASSET_VIN = "fav";
    public static final String META_NAME_FITMENT_ASSET_ENGINE_NO = "Engine Number";
    public static final String SHORT_FITMENT_ASSET_ENGINE_NO = "faen";
    public static final String META_NAME_FITMENT_ASSET_MAKE = "Vehicle Make";
    public static final String SHORT_FITMENT_ASSET_MAKE = "fama";
    /**
     * Make and make id share the label "Vehicle Make", and model and model id share "Vehicle
     * Model". The names are the same, but the values are not: make and model are PString values,
     * while their ids are PEnum values.
     */
    public static final String META_NAME_FITMENT_ASSET_MAKE_ID = "Vehicle Make";
    public static final String SHORT_FITMENT_ASSET_MAKE_ID = "famai";
    public static final String META_NAME_FITMENT_ASSET_MODEL = "Vehicle Model";
    public static final String SHORT_FITMENT_ASSET_MODEL = "famo";
    public static final String META_NAME_FITMENT_ASSET_MODEL_ID = "Vehicle Model";
    public static final String SHORT_FITMENT_ASSET_MODEL_ID = "fvmi";
    public static final String META_NAME_FITMENT_ASSET_COLOR = "Vehicle Color";
    public static final String SHORT_FITMENT_ASSET_COLOR = "fac";
    public static final String META_NAME_FITMENT_ASSET_METALLIC = "Metallic";
    public static final String SHORT_FITMENT_ASSET_METALLIC = "fame";
    public static final String META_NAME_FITMENT_ASSET_ODO_METERS = "ODO Meter Reading";
    /**
     * The odometer reading is stored as a PNumber under "faom".
     */
    public static final String SHORT_FITMENT_ASSET_ODO = "faom";
    public static final String META_NAME_FITMENT_ASSET_LICENSE_EXP = "License Expiry";
    public static final String SHORT_FITMENT_ASSET_LICENSE_EXP = "fale";
    public static final String META_NAME_FITMENT_ASSET_VEHICLE_TYPE = "Vehicle Type";
    public static final String SHORT_FITMENT_ASSET_VEHICLE_TYPE = "favt";
    public static final String META_NAME_FITMENT_ASSET_FUEL_TYPE = "Fuel Type";
    public static final String SHORT_FITMENT_ASSET_FUEL_TYPE = "fat";
    public static final String META_NAME_FITMENT_ASSET_BATTERY = "Battery Voltage";
    public static final String SHORT_FITMENT_ASSET_BATTERY_TYPE = "fab";

    public static final String META_NAME_FITMENT_ASSET_IMAGE_ODO = "Asset Image Odo";
    public static final String SHORT_FITMENT_ASSET_IMAGE_ODO = "faio";
    public static final String META_NAME_FITMENT_ASSET_IMAGE_REG = "Asset Image Registration/VIN Number";
    public static final String SHORT_FITMENT_ASSET_IMAGE_REG = "fair";
    public static final String META_NAME_FITMENT_ASSET_IMAGE_REG_PATH = "Asset Image Registration/VIN Number Path";
    public static final String SHORT_FITMENT_ASSET_IMAGE_REG_PATH = "fairp";
    public static final String META_NAME_FITMENT_ASSET_IMAGE_ODO_PATH = "Asset Image Odo Path";
    public static final String SHORT_FITMENT_ASSET_IMAGE_ODO_PATH = "faiop";
    /**
     * Although named as JSON, "fatssnj" is stored as a plain PString.
     */
    public static final String META_NAME_FITMENT_ASSET_TRACKED_STOCK_SERIAL_NUMBERS_JSON = "Tracked Stock Serial Numbers";
    public static final String SHORT_FITMENT_ASSET_TRACKED_STOCK_SERIAL_NUMBERS_JSON = "fatssnj";

    /**
     * Reads "fah" through FPebble.getString. setDefaults installs no value under this key, though
     * setDefaultsMeta does label it.
     */
    public String getFitmentAssetHash() {
        return getString("fah");
    }

    /**
     * Despite the get prefix, this returns nothing: it attaches the voltage choices to the "fab"
     * enum.
     */
    private void getBatteryVoltageOptions() {
        Pebble pebble = getPebble();
        PEnum batteryEnum = new PEnum();
        try {
            // If this lookup throws, the options are attached to the local PEnum made above, which
            // is never stored in the pebble.
            batteryEnum = pebble.getValueEnum("fab");
        } catch (Exception e) {
        }
        // LinkedHashMap keeps insertion order, so the placeholder comes first and the voltages
        // follow in ascending order. Here the placeholder's key "please_select" differs from its
        // label, while for a voltage such as "12V" the key and label are the same.
        LinkedHashMap<String, String> options = new LinkedHashMap<>();
        options.put("please_select", "Please Select...");
        options.put("6V", "6V");
        options.put("9V", "9V");
        options.put("12V", "12V");
        options.put("24V", "24V");
        batteryEnum.getMeta().setOptions(options);
    }

    /**
     * The option map is built first and is final, so the lambda passed to MainActivity.tryCatch
     * can capture it.
     */
    private void getVehicleFuelTypesOptions() {
        final LinkedHashMap<String, String> options = new LinkedHashMap<>();
        options.put("Please Select", "Please Select");
        options.put("Petrol", "Petrol");
        options.put("Diesel", "Diesel");
        options.put("Hybrid", "Hybrid");
        options.put("Electric", "Electric");
        MainActivity.tryCatch(() -> {
            PEnum valueEnum = getPebble().getValueEnum("fat");
            // Options are set only when the "fat" lookup returns an enum; a null result leaves the
            // fuel type without options.
            if (valueEnum != null) {
                valueEnum.getMeta().setOptions(options);
            }
        });
    }

    /**
     * Works like the battery helper: if the "favt" lookup throws, the list goes onto an unattached
     * PEnum. Each option's key equals its label, so the stored choice is the readable text itself,
     * for example "Panel Van".
     */
    private void getVehicleTypesOptions() {
        PEnum vehicleTypeEnum = new PEnum();
        try {
            vehicleTypeEnum = getPebble().getValueEnum("favt");
        } catch (Exception e) {
        }
        LinkedHashMap<String, String> options = new LinkedHashMap<>();
        options.put("Please Select", "Please Select");
        options.put("Single Cab", "Single Cab");
        options.put("Double Cab", "Double Cab");
        options.put("Sedan", "Sedan");
        options.put("Hatchback", "Hatchback");
        options.put("Station Wagon", "Station Wagon");
        options.put("Truck", "Truck");
        options.put("Motorbike", "Motorbike");
        options.put("Trailer", "Trailer");
        options.put("Yellow Plant", "Yellow Plant");
        options.put("Forklift", "Forklift");
        options.put("Bus", "Bus");
        options.put("Taxi", "Taxi");
        options.put("Panel Van", "Panel Van");
        options.put("SUV", "SUV");
        options.put("Fire Truck", "Fire Truck");
        options.put("Ambulance", "Ambulance");
        options.put("Tractor", "Tractor");
        vehicleTypeEnum.getMeta().setOptions(options);
    }

    /**
     * Every key is given its label first, and only then are the three option lists filled.
     */
    public void setDefaultsMeta() {
        getPebble().getMeta("fah").setName(META_NAME_FITMENT_ASSET_HASH);
        getPebble().getMeta("far").setName(META_NAME_FITMENT_ASSET_REG);
        getPebble().getMeta("fav").setName(META_NAME_FITMENT_ASSET_VIN);
        getPebble().getMeta("faen").setName(META_NAME_FITMENT_ASSET_ENGINE_NO);
        getPebble().getMeta("fama").setName(META_NAME_FITMENT_ASSET_MAKE);
        getPebble().getMeta("famai").setName(META_NAME_FITMENT_ASSET_MAKE_ID);
        getPebble().getMeta("famo").setName(META_NAME_FITMENT_ASSET_MODEL);
        getPebble().getMeta("fvmi").setName(META_NAME_FITMENT_ASSET_MODEL_ID);
        getPebble().getMeta("fac").setName(META_NAME_FITMENT_ASSET_COLOR);
        getPebble().getMeta("fame").setName(META_NAME_FITMENT_ASSET_METALLIC);
        getPebble().getMeta("faom").setName(META_NAME_FITMENT_ASSET_ODO_METERS);
        getPebble().getMeta("fale").setName(META_NAME_FITMENT_ASSET_LICENSE_EXP);
        getPebble().getMeta("favt").setName(META_NAME_FITMENT_ASSET_VEHICLE_TYPE);
        getPebble().getMeta("fat").setName(META_NAME_FITMENT_ASSET_FUEL_TYPE);
        getPebble().getMeta("fab").setName(META_NAME_FITMENT_ASSET_BATTERY);
        getPebble().getMeta("ssat").setName(META_NAME_STATE_STATIC_ASSET_TOKEN);
        getPebble().getMeta("faio").setName(META_NAME_FITMENT_ASSET_IMAGE_ODO);
        getPebble().getMeta("fair").setName(META_NAME_FITMENT_ASSET_IMAGE_REG);
        getPebble().getMeta("faiop").setName(META_NAME_FITMENT_ASSET_IMAGE_ODO_PATH);
        getPebble().getMeta("fairp").setName(META_NAME_FITMENT_ASSET_IMAGE_REG_PATH);
        getPebble().getMeta("fatssnj").setName(META_NAME_FITMENT_ASSET_TRACKED_STOCK_SERIAL_NUMBERS_JSON);
        getBatteryVoltageOptions();
        getVehicleFuelTypesOptions();
        getVehicleTypesOptions();
    }

    /**
     * Each field gets an empty value of its own type. Numbers, dates, booleans and enums get typed
     * holders, and identifiers and free text get PString.
     */
    public void setDefaults() {
        getPebble().setValue(new PString(), "far");
        getPebble().setValue(new PString(), "fav");
        getPebble().setValue(new PString(), "faen");
        getPebble().setValue(new PString(), "fama");
        // Make id and model id are enums, which gives them room for an option list.
        getPebble().setValue(new PEnum(), "famai");
        getPebble().setValue(new PString(), "famo");
        getPebble().setValue(new PEnum(), "fvmi");
        getPebble().setValue(new PString(), "fac");
        getPebble().setValue(new PBoolean(), "fame");
        getPebble().setValue(new PNumber(), "faom");
        getPebble().setValue(new PDate(), "fale");
        getPebble().setValue(new PEnum(), "favt");
        getPebble().setValue(new PEnum(), "fat");
        getPebble().setValue(new PEnum(), "fab");
        getPebble().setValue(new PToken(), "ssat");
        // Photos are stored as JPEG PBinaryMime, named by the photo's path once taken. The paired
        // "faiop" and "fairp" path strings are not written.
        getPebble().setValue(new PBinaryMime(null, "image/jpeg", null), "faio");
        getPebble().setValue(new PBinaryMime(null, "image/jpeg", null), "fair");
        getPebble().setValue(new PString(), "faiop");
        getPebble().setValue(new PString(), "fairp");
        // The serial number string is the last default installed.
        getPebble().setValue(new PString(), "fatssnj");
    }
}
