/*
 * Maps one fitment job card record onto a keyed Pebble value store, where every field is addressed
 * by a short code constant and every accessor forwards to the Pebble returned by getPebble() under
 * that code. Each field gets a plain typed getter and setter, a Meta getter for its metadata, and
 * an x-prefixed pair that moves the raw typed value object in or out. setDefaults puts a fresh
 * empty value object under every code. setDefaultsMeta labels each field's metadata and loads
 * colour choices into the sixteen wire and tracer enums; getColors reads the PEnum stored under
 * each colour code, so it relies on those values already being present, as setDefaults provides.
 * getPrimaryKey returns the job card hash as the record key.
 */
package minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles;

import java.util.LinkedHashMap;

import minenix.tsslib.pebble_classes.fpebbles.FPebble;

import za.co.minenix.pebble.Pebble;
import za.co.minenix.pebble.data.PArray;
import za.co.minenix.pebble.data.PDateTime;
import za.co.minenix.pebble.data.PEnum;
import za.co.minenix.pebble.data.PHash;
import za.co.minenix.pebble.data.PInt;
import za.co.minenix.pebble.data.PString;
import za.co.minenix.pebble.data.PStruct;
import za.co.minenix.pebble.meta.MArray;
import za.co.minenix.pebble.meta.MDateTime;
import za.co.minenix.pebble.meta.MEnum;
import za.co.minenix.pebble.meta.MHash;
import za.co.minenix.pebble.meta.MInt;
import za.co.minenix.pebble.meta.MString;
import za.co.minenix.pebble.meta.MStruct;

/**
 * Each SHORT_ constant is the storage key one field is read and written under, and the matching
 * META_NAME_ constant is the label setDefaultsMeta gives that field's metadata. Changing a SHORT_
 * value moves where the field lives in the store, so records written under the old code no longer
 * line up with these accessors.
 */
public class FPFitmentJobCard extends FPebble {
    /**
     * Returned unchanged by getEntityName, so this string is the entity type name the FPebble base
     * class receives for every job card.
     */
    public static final String ENTITY_NAME = "fitment_jobcard";

    /**
     * Key of the job card hash; getPrimaryKey reads this field, so its value doubles as the
     * record's primary key.
     */
    public static final String SHORT_FITMENT_JOBCARD_HASH = "fjh";
    public static final String META_NAME_FITMENT_JOBCARD_HASH = "Hash";
    /**
     * The created, modified and synced codes below all hold date-time values and get the same set
     * of accessors: a long getter, two string getters and setters taking either a long or a
     * String.
     */
    public static final String SHORT_FITMENT_JOBCARD_CREATED = "fjc";
    public static final String META_NAME_FITMENT_JOBCARD_CREATED = "Date Created";
    public static final String SHORT_FITMENT_JOBCARD_MODIFIED = "fjm";
    public static final String META_NAME_FITMENT_JOBCARD_MODIFIED = "Date Modified";
    public static final String SHORT_FITMENT_JOBCARD_SYNCED = "fjs";
    public static final String META_NAME_FITMENT_JOBCARD_SYNCED = "Date Synced";
    /**
     * Free-text comments field, held as a plain string value.
     */
    public static final String SHORT_FITMENT_JOBCARD_COMMENTS = "fjco";
    public static final String META_NAME_FITMENT_JOBCARD_COMMENTS = "Comments";
    /**
     * Check Before, Check After and Check Install each hold an array value that is set from a
     * String[] and read back as a PArray.
     */
    public static final String SHORT_FITMENT_JOBCARD_CHECK_BEFORE = "fjcb";
    public static final String META_NAME_FITMENT_JOBCARD_CHECK_BEFORE = "Check Before";

    public static final String SHORT_FITMENT_JOBCARD_CHECK_AFTER = "fjca";
    public static final String META_NAME_FITMENT_JOBCARD_CHECK_AFTER = "Check After";

    public static final String SHORT_FITMENT_JOBCARD_CHECK_INSTALL = "fjci";
    public static final String META_NAME_FITMENT_JOBCARD_CHECK_INSTALL = "Check Install";

    /**
     * Three signature hash codes held as hash values, the same kind as the job card hash; each has
     * its own label in setDefaultsMeta.
     */
    public static final String SHORT_FITMENT_SIGNATURE_BEFORE_CHECK_HASH = "fsbch";
    public static final String META_NAME_FITMENT_SIGNATURE_BEFORE_CHECK_HASH = "Before Check Signature Hash";
    public static final String SHORT_FITMENT_SIGNATURE_AFTER_CHECK_HASH = "fsach";
    public static final String META_NAME_FITMENT_SIGNATURE_AFTER_CHECK_HASH = "After Check Signature Hash";
    public static final String SHORT_FITMENT_SIGNATURE_TEST_INSTALLATION_HASH = "fstih";
    public static final String META_NAME_FITMENT_SIGNATURE_TEST_INSTALLATION_HASH = "Test Installation Signature Hash";

    /**
     * Unit location is an X and Y pair of ints; the other location pairs below follow the same int
     * layout.
     */
    public static final String SHORT_FITMENT_JOBCARD_UNIT_LOCATION_X = "fjulx";
    public static final String META_NAME_FITMENT_JOBCARD_UNIT_LOCATION_X = "Unit Location X";
    public static final String SHORT_FITMENT_JOBCARD_UNIT_LOCATION_Y = "fjuly";
    public static final String META_NAME_FITMENT_JOBCARD_UNIT_LOCATION_Y = "Unit Location Y";

    /**
     * From here on, each wiring point (power, ignition, fuel cut, start cut, oil, heat, revs and
     * fuel) repeats one layout: an int X and Y location plus a wire colour enum and a tracer
     * colour enum.
     */
    public static final String SHORT_FITMENT_JOBCARD_POWER_LOCATION_X = "fjplx";
    public static final String META_NAME_FITMENT_JOBCARD_POWER_LOCATION_X = "Power Location X";
    public static final String SHORT_FITMENT_JOBCARD_POWER_LOCATION_Y = "fjply";
    public static final String META_NAME_FITMENT_JOBCARD_POWER_LOCATION_Y = "Power LOcation Y";

    /**
     * Enum field whose choice list comes from getColors during setDefaultsMeta.
     */
    public static final String SHORT_FITMENT_JOBCARD_POWER_COLOR_WIRE = "fjpcw";
    public static final String META_NAME_FITMENT_JOBCARD_POWER_COLOR_WIRE = "Power Color Wire";

    /**
     * Tracer colour enum; gets the same colour choice list as the wire colour in setDefaultsMeta.
     */
    public static final String SHORT_FITMENT_JOBCARD_POWER_COLOR_TRACER = "fjpct";
    public static final String META_NAME_FITMENT_JOBCARD_POWER_COLOR_TRACER = "Power Color Tracer";

    /**
     * Ignition group, same layout as power: int location pair, then wire and tracer colour enums.
     */
    public static final String SHORT_FITMENT_JOBCARD_IGN_LOCATION_X = "fjilx";
    public static final String META_NAME_FITMENT_JOBCARD_IGN_LOCATION_X = "Ignition Location X";
    public static final String SHORT_FITMENT_JOBCARD_IGN_LOCATION_Y = "fjily";
    public static final String META_NAME_FITMENT_JOBCARD_IGN_LOCATION_Y = "Ignition Location Y";

    public static final String SHORT_FITMENT_JOBCARD_IGN_COLOR_WIRE = "fjicw";
    public static final String META_NAME_FITMENT_JOBCARD_IGN_COLOR_WIRE = "Ignition Color Wire";

    public static final String SHORT_FITMENT_JOBCARD_IGN_COLOR_TRACER = "fjict";
    public static final String META_NAME_FITMENT_JOBCARD_IGN_COLOR_TRACER = "Ignition Color Tracer";

    /**
     * Fuel cut group; its codes start with fjfc like the fuel calibration codes further down, so
     * the extra l, c, w or t letter is what keeps them apart.
     */
    public static final String SHORT_FITMENT_JOBCARD_FUEL_CUT_LOCATION_X = "fjfclx";
    public static final String META_NAME_FITMENT_JOBCARD_FUEL_CUT_LOCATION_X = "Fuel Cut Location X";
    public static final String SHORT_FITMENT_JOBCARD_FUEL_CUT_LOCATION_Y = "fjfcly";
    public static final String META_NAME_FITMENT_JOBCARD_FUEL_CUT_LOCATION_Y = "Fuel Cut Location Y";

    public static final String SHORT_FITMENT_JOBCARD_FUEL_CUT_COLOR_WIRE = "fjfccw";
    public static final String META_NAME_FITMENT_JOBCARD_FUEL_CUT_COLOR_WIRE = "Fuel Cut Color Wire";

    public static final String SHORT_FITMENT_JOBCARD_FUEL_CUT_COLOR_TRACER = "fjfcct";
    public static final String META_NAME_FITMENT_JOBCARD_FUEL_CUT_COLOR_TRACER = "Fuel Cut Color Tracer";

    /**
     * Start cut group, same int location pair and two colour enums as the groups above.
     */
    public static final String SHORT_FITMENT_JOBCARD_START_CUT_LOCATION_X = "fjsclx";
    public static final String META_NAME_FITMENT_JOBCARD_START_CUT_LOCATION_X = "Start Cut Location X";
    public static final String SHORT_FITMENT_JOBCARD_START_CUT_LOCATION_Y = "fjscly";
    public static final String META_NAME_FITMENT_JOBCARD_START_CUT_LOCATION_Y = "Start Cut Location Y";

    public static final String SHORT_FITMENT_JOBCARD_START_CUT_COLOR_WIRE = "fjsccw";
    public static final String META_NAME_FITMENT_JOBCARD_START_CUT_COLOR_WIRE = "Start Cut Color Wire";

    public static final String SHORT_FITMENT_JOBCARD_START_CUT_COLOR_TRACER = "fjscct";
    public static final String META_NAME_FITMENT_JOBCARD_START_CUT_COLOR_TRACER = "Start Cut Color Tracer";

    /**
     * Oil group adds one int calibration field after the usual location and colour fields.
     */
    public static final String SHORT_FITMENT_JOBCARD_OIL_LOCATION_X = "fjolx";
    public static final String META_NAME_FITMENT_JOBCARD_OIL_LOCATION_X = "Oil Location X";
    public static final String SHORT_FITMENT_JOBCARD_OIL_LOCATION_Y = "fjoly";
    public static final String META_NAME_FITMENT_JOBCARD_OIL_LOCATION_Y = "Oil Location Y";

    public static final String SHORT_FITMENT_JOBCARD_OIL_COLOR_WIRE = "fjocw";
    public static final String META_NAME_FITMENT_JOBCARD_OIL_COLOR_WIRE = "Oil Color Wire";

    public static final String SHORT_FITMENT_JOBCARD_OIL_COLOR_TRACER = "fjoct";
    public static final String META_NAME_FITMENT_JOBCARD_OIL_COLOR_TRACER = "Oil Color Tracer";

    /**
     * Single low calibration int for oil; oil, heat and revs each carry only this low level.
     */
    public static final String SHORT_FITMENT_JOBCARD_OIL_CALIBRATION_LOW = "fjocl";
    public static final String META_NAME_FITMENT_JOBCARD_OIL_CALIBRATION_LOW = "Oil Calibration Low";

    /**
     * Heat group, same layout as oil: location pair, two colour enums, one low calibration int.
     */
    public static final String SHORT_FITMENT_JOBCARD_HEAT_LOCATION_X = "fjhlx";
    public static final String META_NAME_FITMENT_JOBCARD_HEAT_LOCATION_X = "Heat Location X";
    public static final String SHORT_FITMENT_JOBCARD_HEAT_LOCATION_Y = "fjhly";
    public static final String META_NAME_FITMENT_JOBCARD_HEAT_LOCATION_Y = "Heat Location Y";


    public static final String SHORT_FITMENT_JOBCARD_HEAT_COLOR_WIRE = "fjhcw";
    public static final String META_NAME_FITMENT_JOBCARD_HEAT_COLOR_WIRE = "Heat Color Wire";

    public static final String SHORT_FITMENT_JOBCARD_HEAT_COLOR_TRACER = "fjhct";
    public static final String META_NAME_FITMENT_JOBCARD_HEAT_COLOR_TRACER = "Heat Color Tracer";

    public static final String SHORT_FITMENT_JOBCARD_HEAT_CALIBRATION_LOW = "fjhcl";
    public static final String META_NAME_FITMENT_JOBCARD_HEAT_CALIBRATION_LOW = "Heat Calibration Low ";

    /**
     * Revs group, same layout as oil and heat.
     */
    public static final String SHORT_FITMENT_JOBCARD_REVS_LOCATION_X = "fjrlx";
    public static final String META_NAME_FITMENT_JOBCARD_REVS_LOCATION_X = "Revs Location X";
    public static final String SHORT_FITMENT_JOBCARD_REVS_LOCATION_Y = "fjrly";
    public static final String META_NAME_FITMENT_JOBCARD_REVS_LOCATION_Y = "Revs Location Y";

    public static final String SHORT_FITMENT_JOBCARD_REVS_COLOR_WIRE = "fjrcw";
    public static final String META_NAME_FITMENT_JOBCARD_REVS_COLOR_WIRE = "Revs Color Wire";

    public static final String SHORT_FITMENT_JOBCARD_REVS_COLOR_TRACER = "fjrct";
    public static final String META_NAME_FITMENT_JOBCARD_REVS_COLOR_TRACER = "Revs Color Tracer";

    public static final String SHORT_FITMENT_JOBCARD_REVS_CALIBRATION_LOW = "fjrcl";
    public static final String META_NAME_FITMENT_JOBCARD_REVS_CALIBRATION_LOW = "Revs Calibration Low";

    /**
     * Fuel group has the usual location pair and colour enums, and is the only group with low,
     * medium and high calibration ints.
     */
    public static final String SHORT_FITMENT_JOBCARD_FUEL_LOCATION_X = "fjflx";
    public static final String META_NAME_FITMENT_JOBCARD_FUEL_LOCATION_X = "Fuel Location X";
    public static final String SHORT_FITMENT_JOBCARD_FUEL_LOCATION_Y = "fjfly";
    public static final String META_NAME_FITMENT_JOBCARD_FUEL_LOCATION_Y = "Fule Location Y";

    public static final String SHORT_FITMENT_JOBCARD_FUEL_COLOR_WIRE = "fjfcw";
    public static final String META_NAME_FITMENT_JOBCARD_FUEL_COLOR_WIRE = "Fuel Color Wire";

    public static final String SHORT_FITMENT_JOBCARD_FUEL_COLOR_TRACER = "fjfct";
    public static final String META_NAME_FITMENT_JOBCARD_FUEL_COLOR_TRACER = "Fuel Color Tracer";

    public static final String SHORT_FITMENT_JOBCARD_FUEL_CALIBRATION_LOW = "fjfcl";
    public static final String META_NAME_FITMENT_JOBCARD_FUEL_CALIBRATION_LOW = "Fuel Calibration Low";

    /**
     * Medium and high calibration exist only for fuel; setDefaults and setDefaultsMeta each handle
     * all three fuel calibration codes.
     */
    public static final String SHORT_FITMENT_JOBCARD_FUEL_CALIBRATION_MED = "fjfcm";
    public static final String META_NAME_FITMENT_JOBCARD_FUEL_CALIBRATION_MED = "Fuel Calibration Med";

    public static final String SHORT_FITMENT_JOBCARD_FUEL_CALIBRATION_HIGH = "fjfch";
    public static final String META_NAME_FITMENT_JOBCARD_FUEL_CALIBRATION_HIGH = "Fuel Calibration High";

    /**
     * Issue and return token codes are read and written through the struct accessors
     * getStockItemIssue and getStockItemReturn further down.
     */
    public static final String SHORT_STOCK_HISTORY_TOKEN_ISSUE = "stii"; //stock item issue
    public static final String META_NAME_STOCK_HISTORY_TOKEN_ISSUE = "Token Issue";

    public static final String SHORT_STOCK_HISTORY_TOKEN_RETURN = "stir"; //stock item return
    public static final String META_NAME_STOCK_HISTORY_TOKEN_RETURN = "Token Return";

    /**
     * Reads the job card hash through the store's hash getter; getPrimaryKey returns exactly this
     * value.
     */
    public String getFitmentJobcardHash() {
        return getPebble().getHash(SHORT_FITMENT_JOBCARD_HASH);
    }

    /**
     * Returns the metadata object for the hash field; the generic getMeta infers MHash from the
     * declared return type.
     */
    public MHash getFitmentJobcardHashMeta() {
        return getPebble().getMeta(SHORT_FITMENT_JOBCARD_HASH);
    }

    /**
     * Writes a new hash value under the job card hash code, which also changes what getPrimaryKey
     * reports.
     */
    public void setFitmentJobcardHash(String value) {
        getPebble().setHash(value, SHORT_FITMENT_JOBCARD_HASH);
    }

    /**
     * x-prefixed setters take a ready-made value object, wrap it in a new Pebble with a null first
     * argument, and store that wrapper with setPebble, instead of going through a typed setter.
     */
    public void xSetFitmentJobcardHash(PHash pebble) {
        getPebble().setPebble(new Pebble(null, pebble), SHORT_FITMENT_JOBCARD_HASH);
    }

    /**
     * x-prefixed getters return the raw stored value object cast to the field's type; if the
     * object under the code is of another type the cast throws ClassCastException.
     */
    public PHash xGetFitmentJobcardHash() {
        return (PHash) getPebble().getValue(SHORT_FITMENT_JOBCARD_HASH);
    }

    /**
     * Returns the created time as a long from the store's date-time getter.
     */
    public long getFitmentJobcardCreated() {
        return getPebble().getDateTime(SHORT_FITMENT_JOBCARD_CREATED);
    }

    /**
     * Same created value rendered as a string by the store.
     */
    public String getFitmentJobcardCreatedString() {
        return getPebble().getDateTimeString(SHORT_FITMENT_JOBCARD_CREATED);
    }

    /**
     * Same created value rendered in the store's human-readable string form.
     */
    public String getFitmentJobcardCreatedStringHuman() {
        return getPebble().getDateTimeStringHuman(SHORT_FITMENT_JOBCARD_CREATED);
    }

    /**
     * Metadata for the created field, typed as MDateTime by the return type.
     */
    public MDateTime getFitmentJobcardCreatedMeta() {
        return getPebble().getMeta(SHORT_FITMENT_JOBCARD_CREATED);
    }

    /**
     * String overload; the store's setDateTime does the parsing of the text into a date-time
     * value.
     */
    public void setFitmentJobcardCreated(String value) {
        getPebble().setDateTime(value, SHORT_FITMENT_JOBCARD_CREATED);
    }

    /**
     * Long overload of the created setter, for callers that already hold the numeric time value.
     */
    public void setFitmentJobcardCreated(long value) {
        getPebble().setDateTime(value, SHORT_FITMENT_JOBCARD_CREATED);
    }

    /**
     * Replaces the whole created value object with the given PDateTime, wrapped in a new Pebble.
     */
    public void xSetFitmentJobcardCreated(PDateTime pebble) {
        getPebble().setPebble(new Pebble(null, pebble), SHORT_FITMENT_JOBCARD_CREATED);
    }

    /**
     * Returns the stored created value object itself rather than a converted long or string.
     */
    public PDateTime xGetFitmentJobcardCreated() {
        return (PDateTime) getPebble().getValue(SHORT_FITMENT_JOBCARD_CREATED);
    }

    /**
     * Modified time as a long; the string variants below read the same stored value.
     */
    public long getFitmentJobcardModified() {
        return getPebble().getDateTime(SHORT_FITMENT_JOBCARD_MODIFIED);
    }

    /**
     * String rendering of the modified time.
     */
    public String getFitmentJobcardModifiedString() {
        return getPebble().getDateTimeString(SHORT_FITMENT_JOBCARD_MODIFIED);
    }

    /**
     * Human-readable rendering of the modified time.
     */
    public String getFitmentJobcardModifiedStringHuman() {
        return getPebble().getDateTimeStringHuman(SHORT_FITMENT_JOBCARD_MODIFIED);
    }

    /**
     * Metadata for the modified field, labelled in setDefaultsMeta.
     */
    public MDateTime getFitmentJobcardModifiedMeta() {
        return getPebble().getMeta(SHORT_FITMENT_JOBCARD_MODIFIED);
    }

    /**
     * Text overload for the modified time, parsed by the store.
     */
    public void setFitmentJobcardModified(String value) {
        getPebble().setDateTime(value, SHORT_FITMENT_JOBCARD_MODIFIED);
    }

    /**
     * Numeric overload for the modified time.
     */
    public void setFitmentJobcardModified(long value) {
        getPebble().setDateTime(value, SHORT_FITMENT_JOBCARD_MODIFIED);
    }

    /**
     * Stores a caller-built PDateTime as the modified value, wrapped in a new Pebble.
     */
    public void xSetFitmentJobcardModified(PDateTime pebble) {
        getPebble().setPebble(new Pebble(null, pebble), SHORT_FITMENT_JOBCARD_MODIFIED);
    }

    /**
     * Raw PDateTime held for the modified time.
     */
    public PDateTime xGetFitmentJobcardModified() {
        return (PDateTime) getPebble().getValue(SHORT_FITMENT_JOBCARD_MODIFIED);
    }

    /**
     * Synced time as a long, read the same way as created and modified.
     */
    public long getFitmentJobcardSynced() {
        return getPebble().getDateTime(SHORT_FITMENT_JOBCARD_SYNCED);
    }

    /**
     * String rendering of the synced time.
     */
    public String getFitmentJobcardSyncedString() {
        return getPebble().getDateTimeString(SHORT_FITMENT_JOBCARD_SYNCED);
    }

    /**
     * Human-readable rendering of the synced time.
     */
    public String getFitmentJobcardSyncedStringHuman() {
        return getPebble().getDateTimeStringHuman(SHORT_FITMENT_JOBCARD_SYNCED);
    }

    /**
     * Metadata for the synced field.
     */
    public MDateTime getFitmentJobcardSyncedMeta() {
        return getPebble().getMeta(SHORT_FITMENT_JOBCARD_SYNCED);
    }

    /**
     * Text overload for the synced time.
     */
    public void setFitmentJobcardSynced(String value) {
        getPebble().setDateTime(value, SHORT_FITMENT_JOBCARD_SYNCED);
    }

    /**
     * Numeric overload for the synced time.
     */
    public void setFitmentJobcardSynced(long value) {
        getPebble().setDateTime(value, SHORT_FITMENT_JOBCARD_SYNCED);
    }

    /**
     * Stores a caller-built PDateTime as the synced value.
     */
    public void xSetFitmentJobcardSynced(PDateTime pebble) {
        getPebble().setPebble(new Pebble(null, pebble), SHORT_FITMENT_JOBCARD_SYNCED);
    }

    /**
     * Raw PDateTime held for the synced time.
     */
    public PDateTime xGetFitmentJobcardSynced() {
        return (PDateTime) getPebble().getValue(SHORT_FITMENT_JOBCARD_SYNCED);
    }

    /**
     * Comments text read through the store's string getter.
     */
    public String getFitmentJobcardComments() {
        return getPebble().getString(SHORT_FITMENT_JOBCARD_COMMENTS);
    }

    /**
     * Metadata for the comments field, typed MString.
     */
    public MString getFitmentJobcardCommentsMeta() {
        return getPebble().getMeta(SHORT_FITMENT_JOBCARD_COMMENTS);
    }

    /**
     * Overwrites the comments text.
     */
    public void setFitmentJobcardComments(String value) {
        getPebble().setString(value, SHORT_FITMENT_JOBCARD_COMMENTS);
    }

    /**
     * Replaces the comments value object with the given PString, wrapped in a new Pebble.
     */
    public void xSetFitmentJobcardComments(PString pebble) {
        getPebble().setPebble(new Pebble(null, pebble), SHORT_FITMENT_JOBCARD_COMMENTS);
    }

    /**
     * Raw PString held for comments.
     */
    public PString xGetFitmentJobcardComments() {
        return (PString) getPebble().getValue(SHORT_FITMENT_JOBCARD_COMMENTS);
    }

    /**
     * Reads the Check Before list through getValueArray, which hands back the PArray directly
     * rather than converting it to a String[].
     */
    public PArray getFitmentJobCardCheckBefore() {
        return getPebble().getValueArray(SHORT_FITMENT_JOBCARD_CHECK_BEFORE);
    }

    /**
     * Metadata for Check Before, typed MArray.
     */
    public MArray getFitmentJobcardCheckBeforeMeta() {
        return getPebble().getMeta(SHORT_FITMENT_JOBCARD_CHECK_BEFORE);
    }

    /**
     * Takes a String[] and stores it as the array value through setArray, so the getter above
     * returns the array form, not the String[] passed in.
     */
    public void setFitmentJobcardCheckBefore(String[] value) {
        getPebble().setArray(value, SHORT_FITMENT_JOBCARD_CHECK_BEFORE);
    }

    /**
     * Replaces the Check Before array object with the given PArray, wrapped in a new Pebble.
     */
    public void xSetFitmentJobcardCheckBefore(PArray pebble) {
        getPebble().setPebble(new Pebble(null, pebble), SHORT_FITMENT_JOBCARD_CHECK_BEFORE);
    }

    /**
     * Reads the same Check Before value as getFitmentJobCardCheckBefore but through getValue and a
     * cast instead of getValueArray.
     */
    public PArray xGetFitmentJobcardCheckBefore() {
        return (PArray) getPebble().getValue(SHORT_FITMENT_JOBCARD_CHECK_BEFORE);
    }

    /**
     * Check After list read as a PArray through getValueArray.
     */
    public PArray getFitmentJobcardCheckAfter() {
        return getPebble().getValueArray(SHORT_FITMENT_JOBCARD_CHECK_AFTER);
    }

    /**
     * Metadata for Check After.
     */
    public MArray getFitmentJobcardCheckAfterMeta() {
        return getPebble().getMeta(SHORT_FITMENT_JOBCARD_CHECK_AFTER);
    }

    /**
     * Stores the given String[] as the Check After array.
     */
    public void setFitmentJobcardCheckAfter(String[] value) {
        getPebble().setArray(value, SHORT_FITMENT_JOBCARD_CHECK_AFTER);
    }

    /**
     * Replaces the Check After array object with the given PArray.
     */
    public void xSetFitmentJobcardCheckAfter(PArray pebble) {
        getPebble().setPebble(new Pebble(null, pebble), SHORT_FITMENT_JOBCARD_CHECK_AFTER);
    }

    /**
     * Raw Check After value, cast to PArray.
     */
    public PArray xGetFitmentJobcardCheckAfter() {
        return (PArray) getPebble().getValue(SHORT_FITMENT_JOBCARD_CHECK_AFTER);
    }

    /**
     * Check Install list read as a PArray through getValueArray.
     */
    public PArray getFitmentJobcardCheckInstall() {
        return getPebble().getValueArray(SHORT_FITMENT_JOBCARD_CHECK_INSTALL);
    }

    /**
     * Metadata for Check Install, typed MArray.
     */
    public MArray getFitmentJobcardCheckInstallMeta() {
        return getPebble().getMeta(SHORT_FITMENT_JOBCARD_CHECK_INSTALL);
    }

    /**
     * Stores the given String[] as the Check Install array.
     */
    public void setFitmentJobcardCheckInstall(String[] value) {
        getPebble().setArray(value, SHORT_FITMENT_JOBCARD_CHECK_INSTALL);
    }

    public void xSetFitmentJobcardCheckInstall(PEnum pebble) {
        getPebble().setPebble(new Pebble(null, pebble), SHORT_FITMENT_JOBCARD_CHECK_INSTALL);
    }

    /**
     * Raw Check Install value, cast to PArray.
     */
    public PArray xGetFitmentJobcardCheckInstall() {
        return (PArray) getPebble().getValue(SHORT_FITMENT_JOBCARD_CHECK_INSTALL);
    }

    /**
     * X coordinate of the unit location, read as an int from the store.
     */
    public int getFitmentJobcardUnitLocationx() {
        return getPebble().getInt(SHORT_FITMENT_JOBCARD_UNIT_LOCATION_X);
    }

    /**
     * Metadata for the unit X coordinate, typed MInt.
     */
    public MInt getFitmentJobcardUnitLocationxMeta() {
        return getPebble().getMeta(SHORT_FITMENT_JOBCARD_UNIT_LOCATION_X);
    }

    /**
     * Writes the unit X coordinate as an int.
     */
    public void setFitmentJobcardUnitLocationx(int value) {
        getPebble().setInt(value, SHORT_FITMENT_JOBCARD_UNIT_LOCATION_X);
    }

    /**
     * Replaces the unit X value object with the given PInt.
     */
    public void xSetFitmentJobcardUnitLocationx(PInt pebble) {
        getPebble().setPebble(new Pebble(null, pebble), SHORT_FITMENT_JOBCARD_UNIT_LOCATION_X);
    }

    /**
     * Raw PInt held for the unit X coordinate.
     */
    public PInt xGetFitmentJobcardUnitLocationx() {
        return (PInt) getPebble().getValue(SHORT_FITMENT_JOBCARD_UNIT_LOCATION_X);
    }

    /**
     * Y coordinate of the unit location, the partner of the X value above.
     */
    public int getFitmentJobcardUnitLocationy() {
        return getPebble().getInt(SHORT_FITMENT_JOBCARD_UNIT_LOCATION_Y);
    }

    public MInt getFitmentJobcardUnitLocationyMeta() {
        return getPebble().getMeta(SHORT_FITMENT_JOBCARD_UNIT_LOCATION_Y);
    }

    /**
     * Writes the unit Y coordinate.
     */
    public void setFitmentJobcardUnitLocationy(int value) {
        getPebble().setInt(value, SHORT_FITMENT_JOBCARD_UNIT_LOCATION_Y);
    }

    public void xSetFitmentJobcardUnitLocationy(PInt pebble) {
        getPebble().setPebble(new Pebble(null, pebble), SHORT_FITMENT_JOBCARD_UNIT_LOCATION_Y);
    }

    public PInt xGetFitmentJobcardUnitLocationy() {
        return (PInt) getPebble().getValue(SHORT_FITMENT_JOBCARD_UNIT_LOCATION_Y);
    }

    /**
     * Power location X, read as an int; each location getter from here on follows the same int
     * path.
     */
    public int getFitmentJobcardPowerLocationx() {
        return getPebble().getInt(SHORT_FITMENT_JOBCARD_POWER_LOCATION_X);
    }

    public MInt getFitmentJobcardPowerLocationxMeta() {
        return getPebble().getMeta(SHORT_FITMENT_JOBCARD_POWER_LOCATION_X);
    }

    public void setFitmentJobcardPowerLocationx(int value) {
        getPebble().setInt(value, SHORT_FITMENT_JOBCARD_POWER_LOCATION_X);
    }

    public void xSetFitmentJobcardPowerLocationx(PInt pebble) {
        getPebble().setPebble(new Pebble(null, pebble), SHORT_FITMENT_JOBCARD_POWER_LOCATION_X);
    }

    public PInt xGetFitmentJobcardPowerLocationx() {
        return (PInt) getPebble().getValue(SHORT_FITMENT_JOBCARD_POWER_LOCATION_X);
    }

    /**
     * Power location Y, partner of the power X coordinate.
     */
    public int getFitmentJobcardPowerLocationy() {
        return getPebble().getInt(SHORT_FITMENT_JOBCARD_POWER_LOCATION_Y);
    }

    public MInt getFitmentJobcardPowerLocationyMeta() {
        return getPebble().getMeta(SHORT_FITMENT_JOBCARD_POWER_LOCATION_Y);
    }

    public void setFitmentJobcardPowerLocationy(int value) {
        getPebble().setInt(value, SHORT_FITMENT_JOBCARD_POWER_LOCATION_Y);
    }

    public void xSetFitmentJobcardPowerLocationy(PInt pebble) {
        getPebble().setPebble(new Pebble(null, pebble), SHORT_FITMENT_JOBCARD_POWER_LOCATION_Y);
    }

    public PInt xGetFitmentJobcardPowerLocationy() {
        return (PInt) getPebble().getValue(SHORT_FITMENT_JOBCARD_POWER_LOCATION_Y);
    }

    /**
     * Power wire colour read through getEnum; the string returned is the chosen option key, one of
     * the keys getColors puts into this field's metadata.
     */
    public String getFitmentJobcardPowerColorWire() {
        return getPebble().getEnum(SHORT_FITMENT_JOBCARD_POWER_COLOR_WIRE);
    }

    /**
     * Metadata for the power wire colour; after setDefaultsMeta its options hold the colour list
     * built in getColors.
     */
    public MEnum getFitmentJobcardPowerColorWireMeta() {
        return getPebble().getMeta(SHORT_FITMENT_JOBCARD_POWER_COLOR_WIRE);
    }

    /**
     * Stores the given string as the power wire enum choice; the options map from getColors uses
     * lowercase colour keys such as red or black.
     */
    public void setFitmentJobcardPowerColorWire(String value) {
        getPebble().setEnum(value, SHORT_FITMENT_JOBCARD_POWER_COLOR_WIRE);
    }

    /**
     * Replaces the power wire enum object with the given PEnum, wrapped in a new Pebble.
     */
    public void xSetFitmentJobcardPowerColorWire(PEnum pebble) {
        getPebble().setPebble(new Pebble(null, pebble), SHORT_FITMENT_JOBCARD_POWER_COLOR_WIRE);
    }

    public PEnum xGetFitmentJobcardPowerColorWire() {
        return (PEnum) getPebble().getValue(SHORT_FITMENT_JOBCARD_POWER_COLOR_WIRE);
    }

    /**
     * Power tracer colour, read the same way as the wire colour and offered the same colour
     * options.
     */
    public String getFitmentJobcardPowerColorTracer() {
        return getPebble().getEnum(SHORT_FITMENT_JOBCARD_POWER_COLOR_TRACER);
    }

    public MEnum getFitmentJobcardPowerColorTracerMeta() {
        return getPebble().getMeta(SHORT_FITMENT_JOBCARD_POWER_COLOR_TRACER);
    }

    /**
     * Stores the power tracer choice as an option key string.
     */
    public void setFitmentJobcardPowerColorTracer(String value) {
        getPebble().setEnum(value, SHORT_FITMENT_JOBCARD_POWER_COLOR_TRACER);
    }

    public void xSetFitmentJobcardPowerColorTracer(PEnum pebble) {
        getPebble().setPebble(new Pebble(null, pebble), SHORT_FITMENT_JOBCARD_POWER_COLOR_TRACER);
    }

    public PEnum xGetFitmentJobcardPowerColorTracer() {
        return (PEnum) getPebble().getValue(SHORT_FITMENT_JOBCARD_POWER_COLOR_TRACER);
    }

    /**
     * Ignition location X as an int.
     */
    public int getFitmentJobcardIgnLocationx() {
        return getPebble().getInt(SHORT_FITMENT_JOBCARD_IGN_LOCATION_X);
    }

    public MInt getFitmentJobcardIgnLocationxMeta() {
        return getPebble().getMeta(SHORT_FITMENT_JOBCARD_IGN_LOCATION_X);
    }

    public void setFitmentJobcardIgnLocationx(int value) {
        getPebble().setInt(value, SHORT_FITMENT_JOBCARD_IGN_LOCATION_X);
    }

    public void xSetFitmentJobcardIgnLocationx(PInt pebble) {
        getPebble().setPebble(new Pebble(null, pebble), SHORT_FITMENT_JOBCARD_IGN_LOCATION_X);
    }

    public PInt xGetFitmentJobcardIgnLocationx() {
        return (PInt) getPebble().getValue(SHORT_FITMENT_JOBCARD_IGN_LOCATION_X);
    }

    /**
     * Ignition location Y as an int.
     */
    public int getFitmentJobcardIgnLocationy() {
        return getPebble().getInt(SHORT_FITMENT_JOBCARD_IGN_LOCATION_Y);
    }

    public MInt getFitmentJobcardIgnLocationyMeta() {
        return getPebble().getMeta(SHORT_FITMENT_JOBCARD_IGN_LOCATION_Y);
    }

    public void setFitmentJobcardIgnLocationy(int value) {
        getPebble().setInt(value, SHORT_FITMENT_JOBCARD_IGN_LOCATION_Y);
    }

    public void xSetFitmentJobcardIgnLocationy(PInt pebble) {
        getPebble().setPebble(new Pebble(null, pebble), SHORT_FITMENT_JOBCARD_IGN_LOCATION_Y);
    }

    public PInt xGetFitmentJobcardIgnLocationy() {
        return (PInt) getPebble().getValue(SHORT_FITMENT_JOBCARD_IGN_LOCATION_Y);
    }

    /**
     * Ignition wire colour key from its enum.
     */
    public String getFitmentJobcardIgnColorWire() {
        return getPebble().getEnum(SHORT_FITMENT_JOBCARD_IGN_COLOR_WIRE);
    }

    public MEnum getFitmentJobcardIgnColorWireMeta() {
        return getPebble().getMeta(SHORT_FITMENT_JOBCARD_IGN_COLOR_WIRE);
    }

    public void setFitmentJobcardIgnColorWire(String value) {
        getPebble().setEnum(value, SHORT_FITMENT_JOBCARD_IGN_COLOR_WIRE);
    }

    public void xSetFitmentJobcardIgnColorWire(PEnum pebble) {
        getPebble().setPebble(new Pebble(null, pebble), SHORT_FITMENT_JOBCARD_IGN_COLOR_WIRE);
    }

    public PEnum xGetFitmentJobcardIgnColorWire() {
        return (PEnum) getPebble().getValue(SHORT_FITMENT_JOBCARD_IGN_COLOR_WIRE);
    }

    /**
     * Ignition tracer colour key from its enum.
     */
    public String getFitmentJobcardIgnColorTracer() {
        return getPebble().getEnum(SHORT_FITMENT_JOBCARD_IGN_COLOR_TRACER);
    }

    public MEnum getFitmentJobcardIgnColorTracerMeta() {
        return getPebble().getMeta(SHORT_FITMENT_JOBCARD_IGN_COLOR_TRACER);
    }

    public void setFitmentJobcardIgnColorTracer(String value) {
        getPebble().setEnum(value, SHORT_FITMENT_JOBCARD_IGN_COLOR_TRACER);
    }

    public void xSetFitmentJobcardIgnColorTracer(PEnum pebble) {
        getPebble().setPebble(new Pebble(null, pebble), SHORT_FITMENT_JOBCARD_IGN_COLOR_TRACER);
    }

    public PEnum xGetFitmentJobcardIgnColorTracer() {
        return (PEnum) getPebble().getValue(SHORT_FITMENT_JOBCARD_IGN_COLOR_TRACER);
    }

    /**
     * Fuel cut location X as an int.
     */
    public int getFitmentJobcardFuelCutLocationx() {
        return getPebble().getInt(SHORT_FITMENT_JOBCARD_FUEL_CUT_LOCATION_X);
    }

    public MInt getFitmentJobcardFuelCutLocationxMeta() {
        return getPebble().getMeta(SHORT_FITMENT_JOBCARD_FUEL_CUT_LOCATION_X);
    }

    public void setFitmentJobcardFuelCutLocationx(int value) {
        getPebble().setInt(value, SHORT_FITMENT_JOBCARD_FUEL_CUT_LOCATION_X);
    }

    public void xSetFitmentJobcardFuelCutLocationx(PInt pebble) {
        getPebble().setPebble(new Pebble(null, pebble), SHORT_FITMENT_JOBCARD_FUEL_CUT_LOCATION_X);
    }

    public PInt xGetFitmentJobcardFuelCutLocationx() {
        return (PInt) getPebble().getValue(SHORT_FITMENT_JOBCARD_FUEL_CUT_LOCATION_X);
    }

    /**
     * Fuel cut location Y as an int.
     */
    public int getFitmentJobcardFuelCutLocationy() {
        return getPebble().getInt(SHORT_FITMENT_JOBCARD_FUEL_CUT_LOCATION_Y);
    }

    public MInt getFitmentJobcardFuelCutLocationyMeta() {
        return getPebble().getMeta(SHORT_FITMENT_JOBCARD_FUEL_CUT_LOCATION_Y);
    }

    public void setFitmentJobcardFuelCutLocationy(int value) {
        getPebble().setInt(value, SHORT_FITMENT_JOBCARD_FUEL_CUT_LOCATION_Y);
    }

    public void xSetFitmentJobcardFuelCutLocationy(PInt pebble) {
        getPebble().setPebble(new Pebble(null, pebble), SHORT_FITMENT_JOBCARD_FUEL_CUT_LOCATION_Y);
    }

    public PInt xGetFitmentJobcardFuelCutLocationy() {
        return (PInt) getPebble().getValue(SHORT_FITMENT_JOBCARD_FUEL_CUT_LOCATION_Y);
    }

    /**
     * Fuel cut wire colour key from its enum.
     */
    public String getFitmentJobcardFuelCutColorWire() {
        return getPebble().getEnum(SHORT_FITMENT_JOBCARD_FUEL_CUT_COLOR_WIRE);
    }

    public MEnum getFitmentJobcardFuelCutColorWireMeta() {
        return getPebble().getMeta(SHORT_FITMENT_JOBCARD_FUEL_CUT_COLOR_WIRE);
    }

    public void setFitmentJobcardFuelCutColorWire(String value) {
        getPebble().setEnum(value, SHORT_FITMENT_JOBCARD_FUEL_CUT_COLOR_WIRE);
    }

    public void xSetFitmentJobcardFuelCutColorWire(PEnum pebble) {
        getPebble().setPebble(new Pebble(null, pebble), SHORT_FITMENT_JOBCARD_FUEL_CUT_COLOR_WIRE);
    }

    public PEnum xGetFitmentJobcardFuelCutColorWire() {
        return (PEnum) getPebble().getValue(SHORT_FITMENT_JOBCARD_FUEL_CUT_COLOR_WIRE);
    }

    /**
     * Fuel cut tracer colour key from its enum.
     */
    public String getFitmentJobcardFuelCutColorTracer() {
        return getPebble().getEnum(SHORT_FITMENT_JOBCARD_FUEL_CUT_COLOR_TRACER);
    }

    public MEnum getFitmentJobcardFuelCutColorTracerMeta() {
        return getPebble().getMeta(SHORT_FITMENT_JOBCARD_FUEL_CUT_COLOR_TRACER);
    }

    public void setFitmentJobcardFuelCutColorTracer(String value) {
        getPebble().setEnum(value, SHORT_FITMENT_JOBCARD_FUEL_CUT_COLOR_TRACER);
    }

    public void xSetFitmentJobcardFuelCutColorTracer(PEnum pebble) {
        getPebble().setPebble(new Pebble(null, pebble), SHORT_FITMENT_JOBCARD_FUEL_CUT_COLOR_TRACER);
    }

    public PEnum xGetFitmentJobcardFuelCutColorTracer() {
        return (PEnum) getPebble().getValue(SHORT_FITMENT_JOBCARD_FUEL_CUT_COLOR_TRACER);
    }

    /**
     * Start cut location X as an int.
     */
    public int getFitmentJobcardStartCutLocationx() {
        return getPebble().getInt(SHORT_FITMENT_JOBCARD_START_CUT_LOCATION_X);
    }

    public MInt getFitmentJobcardStartCutLocationxMeta() {
        return getPebble().getMeta(SHORT_FITMENT_JOBCARD_START_CUT_LOCATION_X);
    }

    public void setFitmentJobcardStartCutLocationx(int value) {
        getPebble().setInt(value, SHORT_FITMENT_JOBCARD_START_CUT_LOCATION_X);
    }

    public void xSetFitmentJobcardStartCutLocationx(PInt pebble) {
        getPebble().setPebble(new Pebble(null, pebble), SHORT_FITMENT_JOBCARD_START_CUT_LOCATION_X);
    }

    public PInt xGetFitmentJobcardStartCutLocationx() {
        return (PInt) getPebble().getValue(SHORT_FITMENT_JOBCARD_START_CUT_LOCATION_X);
    }

    /**
     * Start cut location Y as an int.
     */
    public int getFitmentJobcardStartCutLocationy() {
        return getPebble().getInt(SHORT_FITMENT_JOBCARD_START_CUT_LOCATION_Y);
    }

    public MInt getFitmentJobcardStartCutLocationyMeta() {
        return getPebble().getMeta(SHORT_FITMENT_JOBCARD_START_CUT_LOCATION_Y);
    }

    public void setFitmentJobcardStartCutLocationy(int value) {
        getPebble().setInt(value, SHORT_FITMENT_JOBCARD_START_CUT_LOCATION_Y);
    }

    public void xSetFitmentJobcardStartCutLocationy(PInt pebble) {
        getPebble().setPebble(new Pebble(null, pebble), SHORT_FITMENT_JOBCARD_START_CUT_LOCATION_Y);
    }

    public PInt xGetFitmentJobcardStartCutLocationy() {
        return (PInt) getPebble().getValue(SHORT_FITMENT_JOBCARD_START_CUT_LOCATION_Y);
    }

    /**
     * Start cut wire colour key from its enum.
     */
    public String getFitmentJobcardStartCutColorWire() {
        return getPebble().getEnum(SHORT_FITMENT_JOBCARD_START_CUT_COLOR_WIRE);
    }

    public MEnum getFitmentJobcardStartCutColorWireMeta() {
        return getPebble().getMeta(SHORT_FITMENT_JOBCARD_START_CUT_COLOR_WIRE);
    }

    public void setFitmentJobcardStartCutColorWire(String value) {
        getPebble().setEnum(value, SHORT_FITMENT_JOBCARD_START_CUT_COLOR_WIRE);
    }

    public void xSetFitmentJobcardStartCutColorWire(PEnum pebble) {
        getPebble().setPebble(new Pebble(null, pebble), SHORT_FITMENT_JOBCARD_START_CUT_COLOR_WIRE);
    }

    public PEnum xGetFitmentJobcardStartCutColorWire() {
        return (PEnum) getPebble().getValue(SHORT_FITMENT_JOBCARD_START_CUT_COLOR_WIRE);
    }

    /**
     * Start cut tracer colour key from its enum.
     */
    public String getFitmentJobcardStartCutColorTracer() {
        return getPebble().getEnum(SHORT_FITMENT_JOBCARD_START_CUT_COLOR_TRACER);
    }

    public MEnum getFitmentJobcardStartCutColorTracerMeta() {
        return getPebble().getMeta(SHORT_FITMENT_JOBCARD_START_CUT_COLOR_TRACER);
    }

    public void setFitmentJobcardStartCutColorTracer(String value) {
        getPebble().setEnum(value, SHORT_FITMENT_JOBCARD_START_CUT_COLOR_TRACER);
    }

    public void xSetFitmentJobcardStartCutColorTracer(PEnum pebble) {
        getPebble().setPebble(new Pebble(null, pebble), SHORT_FITMENT_JOBCARD_START_CUT_COLOR_TRACER);
    }

    public PEnum xGetFitmentJobcardStartCutColorTracer() {
        return (PEnum) getPebble().getValue(SHORT_FITMENT_JOBCARD_START_CUT_COLOR_TRACER);
    }

    /**
     * Oil location X as an int.
     */
    public int getFitmentJobcardOilLocationx() {
        return getPebble().getInt(SHORT_FITMENT_JOBCARD_OIL_LOCATION_X);
    }

    public MInt getFitmentJobcardOilLocationxMeta() {
        return getPebble().getMeta(SHORT_FITMENT_JOBCARD_OIL_LOCATION_X);
    }

    public void setFitmentJobcardOilLocationx(int value) {
        getPebble().setInt(value, SHORT_FITMENT_JOBCARD_OIL_LOCATION_X);
    }

    public void xSetFitmentJobcardOilLocationx(PInt pebble) {
        getPebble().setPebble(new Pebble(null, pebble), SHORT_FITMENT_JOBCARD_OIL_LOCATION_X);
    }

    public PInt xGetFitmentJobcardOilLocationx() {
        return (PInt) getPebble().getValue(SHORT_FITMENT_JOBCARD_OIL_LOCATION_X);
    }

    /**
     * Oil location Y as an int.
     */
    public int getFitmentJobcardOilLocationy() {
        return getPebble().getInt(SHORT_FITMENT_JOBCARD_OIL_LOCATION_Y);
    }

    public MInt getFitmentJobcardOilLocationyMeta() {
        return getPebble().getMeta(SHORT_FITMENT_JOBCARD_OIL_LOCATION_Y);
    }

    public void setFitmentJobcardOilLocationy(int value) {
        getPebble().setInt(value, SHORT_FITMENT_JOBCARD_OIL_LOCATION_Y);
    }

    public void xSetFitmentJobcardOilLocationy(PInt pebble) {
        getPebble().setPebble(new Pebble(null, pebble), SHORT_FITMENT_JOBCARD_OIL_LOCATION_Y);
    }

    public PInt xGetFitmentJobcardOilLocationy() {
        return (PInt) getPebble().getValue(SHORT_FITMENT_JOBCARD_OIL_LOCATION_Y);
    }

    /**
     * Oil wire colour key from its enum.
     */
    public String getFitmentJobcardOilColorWire() {
        return getPebble().getEnum(SHORT_FITMENT_JOBCARD_OIL_COLOR_WIRE);
    }

    public MEnum getFitmentJobcardOilColorWireMeta() {
        return getPebble().getMeta(SHORT_FITMENT_JOBCARD_OIL_COLOR_WIRE);
    }

    public void setFitmentJobcardOilColorWire(String value) {
        getPebble().setEnum(value, SHORT_FITMENT_JOBCARD_OIL_COLOR_WIRE);
    }

    public void xSetFitmentJobcardOilColorWire(PEnum pebble) {
        getPebble().setPebble(new Pebble(null, pebble), SHORT_FITMENT_JOBCARD_OIL_COLOR_WIRE);
    }

    public PEnum xGetFitmentJobcardOilColorWire() {
        return (PEnum) getPebble().getValue(SHORT_FITMENT_JOBCARD_OIL_COLOR_WIRE);
    }

    /**
     * Oil tracer colour key from its enum.
     */
    public String getFitmentJobcardOilColorTracer() {
        return getPebble().getEnum(SHORT_FITMENT_JOBCARD_OIL_COLOR_TRACER);
    }

    public MEnum getFitmentJobcardOilColorTracerMeta() {
        return getPebble().getMeta(SHORT_FITMENT_JOBCARD_OIL_COLOR_TRACER);
    }

    public void setFitmentJobcardOilColorTracer(String value) {
        getPebble().setEnum(value, SHORT_FITMENT_JOBCARD_OIL_COLOR_TRACER);
    }

    public void xSetFitmentJobcardOilColorTracer(PEnum pebble) {
        getPebble().setPebble(new Pebble(null, pebble), SHORT_FITMENT_JOBCARD_OIL_COLOR_TRACER);
    }

    public PEnum xGetFitmentJobcardOilColorTracer() {
        return (PEnum) getPebble().getValue(SHORT_FITMENT_JOBCARD_OIL_COLOR_TRACER);
    }

    /**
     * Oil low calibration value, stored as an int like the location coordinates.
     */
    public int getFitmentJobcardOilCalibrationLow() {
        return getPebble().getInt(SHORT_FITMENT_JOBCARD_OIL_CALIBRATION_LOW);
    }

    public MInt getFitmentJobcardOilCalibrationLowMeta() {
        return getPebble().getMeta(SHORT_FITMENT_JOBCARD_OIL_CALIBRATION_LOW);
    }

    /**
     * Writes the oil low calibration int.
     */
    public void setFitmentJobcardOilCalibrationLow(int value) {
        getPebble().setInt(value, SHORT_FITMENT_JOBCARD_OIL_CALIBRATION_LOW);
    }

    public void xSetFitmentJobcardOilCalibrationLow(PInt pebble) {
        getPebble().setPebble(new Pebble(null, pebble), SHORT_FITMENT_JOBCARD_OIL_CALIBRATION_LOW);
    }

    public PInt xGetFitmentJobcardOilCalibrationLow() {
        return (PInt) getPebble().getValue(SHORT_FITMENT_JOBCARD_OIL_CALIBRATION_LOW);
    }

    /**
     * Heat location X as an int.
     */
    public int getFitmentJobcardHeatLocationx() {
        return getPebble().getInt(SHORT_FITMENT_JOBCARD_HEAT_LOCATION_X);
    }

    public MInt getFitmentJobcardHeatLocationxMeta() {
        return getPebble().getMeta(SHORT_FITMENT_JOBCARD_HEAT_LOCATION_X);
    }

    public void setFitmentJobcardHeatLocationx(int value) {
        getPebble().setInt(value, SHORT_FITMENT_JOBCARD_HEAT_LOCATION_X);
    }

    public void xSetFitmentJobcardHeatLocationx(PInt pebble) {
        getPebble().setPebble(new Pebble(null, pebble), SHORT_FITMENT_JOBCARD_HEAT_LOCATION_X);
    }

    public PInt xGetFitmentJobcardHeatLocationx() {
        return (PInt) getPebble().getValue(SHORT_FITMENT_JOBCARD_HEAT_LOCATION_X);
    }

    /**
     * Heat location Y as an int.
     */
    public int getFitmentJobcardHeatLocationy() {
        return getPebble().getInt(SHORT_FITMENT_JOBCARD_HEAT_LOCATION_Y);
    }

    public MInt getFitmentJobcardHeatLocationyMeta() {
        return getPebble().getMeta(SHORT_FITMENT_JOBCARD_HEAT_LOCATION_Y);
    }

    public void setFitmentJobcardHeatLocationy(int value) {
        getPebble().setInt(value, SHORT_FITMENT_JOBCARD_HEAT_LOCATION_Y);
    }

    public void xSetFitmentJobcardHeatLocationy(PInt pebble) {
        getPebble().setPebble(new Pebble(null, pebble), SHORT_FITMENT_JOBCARD_HEAT_LOCATION_Y);
    }

    public PInt xGetFitmentJobcardHeatLocationy() {
        return (PInt) getPebble().getValue(SHORT_FITMENT_JOBCARD_HEAT_LOCATION_Y);
    }

    /**
     * Heat wire colour key from its enum.
     */
    public String getFitmentJobcardHeatColorWire() {
        return getPebble().getEnum(SHORT_FITMENT_JOBCARD_HEAT_COLOR_WIRE);
    }

    public MEnum getFitmentJobcardHeatColorWireMeta() {
        return getPebble().getMeta(SHORT_FITMENT_JOBCARD_HEAT_COLOR_WIRE);
    }

    public void setFitmentJobcardHeatColorWire(String value) {
        getPebble().setEnum(value, SHORT_FITMENT_JOBCARD_HEAT_COLOR_WIRE);
    }

    public void xSetFitmentJobcardHeatColorWire(PEnum pebble) {
        getPebble().setPebble(new Pebble(null, pebble), SHORT_FITMENT_JOBCARD_HEAT_COLOR_WIRE);
    }

    public PEnum xGetFitmentJobcardHeatColorWire() {
        return (PEnum) getPebble().getValue(SHORT_FITMENT_JOBCARD_HEAT_COLOR_WIRE);
    }

    /**
     * Heat tracer colour key from its enum.
     */
    public String getFitmentJobcardHeatColorTracer() {
        return getPebble().getEnum(SHORT_FITMENT_JOBCARD_HEAT_COLOR_TRACER);
    }

    public MEnum getFitmentJobcardHeatColorTracerMeta() {
        return getPebble().getMeta(SHORT_FITMENT_JOBCARD_HEAT_COLOR_TRACER);
    }

    public void setFitmentJobcardHeatColorTracer(String value) {
        getPebble().setEnum(value, SHORT_FITMENT_JOBCARD_HEAT_COLOR_TRACER);
    }

    public void xSetFitmentJobcardHeatColorTracer(PEnum pebble) {
        getPebble().setPebble(new Pebble(null, pebble), SHORT_FITMENT_JOBCARD_HEAT_COLOR_TRACER);
    }

    public PEnum xGetFitmentJobcardHeatColorTracer() {
        return (PEnum) getPebble().getValue(SHORT_FITMENT_JOBCARD_HEAT_COLOR_TRACER);
    }

    /**
     * Heat low calibration value as an int.
     */
    public int getFitmentJobcardHeatCalibrationLow() {
        return getPebble().getInt(SHORT_FITMENT_JOBCARD_HEAT_CALIBRATION_LOW);
    }

    public MInt getFitmentJobcardHeatCalibrationLowMeta() {
        return getPebble().getMeta(SHORT_FITMENT_JOBCARD_HEAT_CALIBRATION_LOW);
    }

    public void setFitmentJobcardHeatCalibrationLow(int value) {
        getPebble().setInt(value, SHORT_FITMENT_JOBCARD_HEAT_CALIBRATION_LOW);
    }

    public void xSetFitmentJobcardHeatCalibrationLow(PInt pebble) {
        getPebble().setPebble(new Pebble(null, pebble), SHORT_FITMENT_JOBCARD_HEAT_CALIBRATION_LOW);
    }

    public PInt xGetFitmentJobcardHeatCalibrationLow() {
        return (PInt) getPebble().getValue(SHORT_FITMENT_JOBCARD_HEAT_CALIBRATION_LOW);
    }

    /**
     * Revs location X as an int.
     */
    public int getFitmentJobcardRevsLocationx() {
        return getPebble().getInt(SHORT_FITMENT_JOBCARD_REVS_LOCATION_X);
    }

    public MInt getFitmentJobcardRevsLocationxMeta() {
        return getPebble().getMeta(SHORT_FITMENT_JOBCARD_REVS_LOCATION_X);
    }

    public void setFitmentJobcardRevsLocationx(int value) {
        getPebble().setInt(value, SHORT_FITMENT_JOBCARD_REVS_LOCATION_X);
    }

    public void xSetFitmentJobcardRevsLocationx(PInt pebble) {
        getPebble().setPebble(new Pebble(null, pebble), SHORT_FITMENT_JOBCARD_REVS_LOCATION_X);
    }

    public PInt xGetFitmentJobcardRevsLocationx() {
        return (PInt) getPebble().getValue(SHORT_FITMENT_JOBCARD_REVS_LOCATION_X);
    }

    /**
     * Revs location Y as an int.
     */
    public int getFitmentJobcardRevsLocationy() {
        return getPebble().getInt(SHORT_FITMENT_JOBCARD_REVS_LOCATION_Y);
    }

    public MInt getFitmentJobcardRevsLocationyMeta() {
        return getPebble().getMeta(SHORT_FITMENT_JOBCARD_REVS_LOCATION_Y);
    }

    public void setFitmentJobcardRevsLocationy(int value) {
        getPebble().setInt(value, SHORT_FITMENT_JOBCARD_REVS_LOCATION_Y);
    }

    public void xSetFitmentJobcardRevsLocationy(PInt pebble) {
        getPebble().setPebble(new Pebble(null, pebble), SHORT_FITMENT_JOBCARD_REVS_LOCATION_Y);
    }

    public PInt xGetFitmentJobcardRevsLocationy() {
        return (PInt) getPebble().getValue(SHORT_FITMENT_JOBCARD_REVS_LOCATION_Y);
    }

    /**
     * Revs wire colour key from its enum.
     */
    public String getFitmentJobcardRevsColorWire() {
        return getPebble().getEnum(SHORT_FITMENT_JOBCARD_REVS_COLOR_WIRE);
    }

    public MEnum getFitmentJobcardRevsColorWireMeta() {
        return getPebble().getMeta(SHORT_FITMENT_JOBCARD_REVS_COLOR_WIRE);
    }

    public void setFitmentJobcardRevsColorWire(String value) {
        getPebble().setEnum(value, SHORT_FITMENT_JOBCARD_REVS_COLOR_WIRE);
    }

    public void xSetFitmentJobcardRevsColorWire(PEnum pebble) {
        getPebble().setPebble(new Pebble(null, pebble), SHORT_FITMENT_JOBCARD_REVS_COLOR_WIRE);
    }

    public PEnum xGetFitmentJobcardRevsColorWire() {
        return (PEnum) getPebble().getValue(SHORT_FITMENT_JOBCARD_REVS_COLOR_WIRE);
    }

    /**
     * Revs tracer colour key from its enum.
     */
    public String getFitmentJobcardRevsColorTracer() {
        return getPebble().getEnum(SHORT_FITMENT_JOBCARD_REVS_COLOR_TRACER);
    }

    public MEnum getFitmentJobcardRevsColorTracerMeta() {
        return getPebble().getMeta(SHORT_FITMENT_JOBCARD_REVS_COLOR_TRACER);
    }

    public void setFitmentJobcardRevsColorTracer(String value) {
        getPebble().setEnum(value, SHORT_FITMENT_JOBCARD_REVS_COLOR_TRACER);
    }

    public void xSetFitmentJobcardRevsColorTracer(PEnum pebble) {
        getPebble().setPebble(new Pebble(null, pebble), SHORT_FITMENT_JOBCARD_REVS_COLOR_TRACER);
    }

    public PEnum xGetFitmentJobcardRevsColorTracer() {
        return (PEnum) getPebble().getValue(SHORT_FITMENT_JOBCARD_REVS_COLOR_TRACER);
    }

    /**
     * Revs low calibration value as an int.
     */
    public int getFitmentJobcardRevsCalibrationLow() {
        return getPebble().getInt(SHORT_FITMENT_JOBCARD_REVS_CALIBRATION_LOW);
    }

    public MInt getFitmentJobcardRevsCalibrationLowMeta() {
        return getPebble().getMeta(SHORT_FITMENT_JOBCARD_REVS_CALIBRATION_LOW);
    }

    public void setFitmentJobcardRevsCalibrationLow(int value) {
        getPebble().setInt(value, SHORT_FITMENT_JOBCARD_REVS_CALIBRATION_LOW);
    }

    public void xSetFitmentJobcardRevsCalibrationLow(PInt pebble) {
        getPebble().setPebble(new Pebble(null, pebble), SHORT_FITMENT_JOBCARD_REVS_CALIBRATION_LOW);
    }

    public PInt xGetFitmentJobcardRevsCalibrationLow() {
        return (PInt) getPebble().getValue(SHORT_FITMENT_JOBCARD_REVS_CALIBRATION_LOW);
    }

    /**
     * Fuel location X; uses the fjflx code, not the fuel cut code fjfclx.
     */
    public int getFitmentJobcardFuelLocationx() {
        return getPebble().getInt(SHORT_FITMENT_JOBCARD_FUEL_LOCATION_X);
    }

    public MInt getFitmentJobcardFuelLocationxMeta() {
        return getPebble().getMeta(SHORT_FITMENT_JOBCARD_FUEL_LOCATION_X);
    }

    public void setFitmentJobcardFuelLocationx(int value) {
        getPebble().setInt(value, SHORT_FITMENT_JOBCARD_FUEL_LOCATION_X);
    }

    public void xSetFitmentJobcardFuelLocationx(PInt pebble) {
        getPebble().setPebble(new Pebble(null, pebble), SHORT_FITMENT_JOBCARD_FUEL_LOCATION_X);
    }

    public PInt xGetFitmentJobcardFuelLocationx() {
        return (PInt) getPebble().getValue(SHORT_FITMENT_JOBCARD_FUEL_LOCATION_X);
    }

    /**
     * Fuel location Y as an int.
     */
    public int getFitmentJobcardFuelLocationy() {
        return getPebble().getInt(SHORT_FITMENT_JOBCARD_FUEL_LOCATION_Y);
    }

    public MInt getFitmentJobcardFuelLocationyMeta() {
        return getPebble().getMeta(SHORT_FITMENT_JOBCARD_FUEL_LOCATION_Y);
    }

    public void setFitmentJobcardFuelLocationy(int value) {
        getPebble().setInt(value, SHORT_FITMENT_JOBCARD_FUEL_LOCATION_Y);
    }

    public void xSetFitmentJobcardFuelLocationy(PInt pebble) {
        getPebble().setPebble(new Pebble(null, pebble), SHORT_FITMENT_JOBCARD_FUEL_LOCATION_Y);
    }

    public PInt xGetFitmentJobcardFuelLocationy() {
        return (PInt) getPebble().getValue(SHORT_FITMENT_JOBCARD_FUEL_LOCATION_Y);
    }

    /**
     * Fuel wire colour key; fjfcw is a different code from the fuel cut wire code fjfccw.
     */
    public String getFitmentJobcardFuelColorWire() {
        return getPebble().getEnum(SHORT_FITMENT_JOBCARD_FUEL_COLOR_WIRE);
    }

    public MEnum getFitmentJobcardFuelColorWireMeta() {
        return getPebble().getMeta(SHORT_FITMENT_JOBCARD_FUEL_COLOR_WIRE);
    }

    public void setFitmentJobcardFuelColorWire(String value) {
        getPebble().setEnum(value, SHORT_FITMENT_JOBCARD_FUEL_COLOR_WIRE);
    }

    public void xSetFitmentJobcardFuelColorWire(PEnum pebble) {
        getPebble().setPebble(new Pebble(null, pebble), SHORT_FITMENT_JOBCARD_FUEL_COLOR_WIRE);
    }

    public PEnum xGetFitmentJobcardFuelColorWire() {
        return (PEnum) getPebble().getValue(SHORT_FITMENT_JOBCARD_FUEL_COLOR_WIRE);
    }

    /**
     * Fuel tracer colour key; fjfct is a different code from the fuel cut tracer code fjfcct.
     */
    public String getFitmentJobcardFuelColorTracer() {
        return getPebble().getEnum(SHORT_FITMENT_JOBCARD_FUEL_COLOR_TRACER);
    }

    public MEnum getFitmentJobcardFuelColorTracerMeta() {
        return getPebble().getMeta(SHORT_FITMENT_JOBCARD_FUEL_COLOR_TRACER);
    }

    public void setFitmentJobcardFuelColorTracer(String value) {
        getPebble().setEnum(value, SHORT_FITMENT_JOBCARD_FUEL_COLOR_TRACER);
    }

    public void xSetFitmentJobcardFuelColorTracer(PEnum pebble) {
        getPebble().setPebble(new Pebble(null, pebble), SHORT_FITMENT_JOBCARD_FUEL_COLOR_TRACER);
    }

    public PEnum xGetFitmentJobcardFuelColorTracer() {
        return (PEnum) getPebble().getValue(SHORT_FITMENT_JOBCARD_FUEL_COLOR_TRACER);
    }

    /**
     * Lowest of the three fuel calibration ints.
     */
    public int getFitmentJobcardFuelCalibrationLow() {
        return getPebble().getInt(SHORT_FITMENT_JOBCARD_FUEL_CALIBRATION_LOW);
    }

    public MInt getFitmentJobcardFuelCalibrationLowMeta() {
        return getPebble().getMeta(SHORT_FITMENT_JOBCARD_FUEL_CALIBRATION_LOW);
    }

    public void setFitmentJobcardFuelCalibrationLow(int value) {
        getPebble().setInt(value, SHORT_FITMENT_JOBCARD_FUEL_CALIBRATION_LOW);
    }

    public void xSetFitmentJobcardFuelCalibrationLow(PInt pebble) {
        getPebble().setPebble(new Pebble(null, pebble), SHORT_FITMENT_JOBCARD_FUEL_CALIBRATION_LOW);
    }

    public PInt xGetFitmentJobcardFuelCalibrationLow() {
        return (PInt) getPebble().getValue(SHORT_FITMENT_JOBCARD_FUEL_CALIBRATION_LOW);
    }

    /**
     * Middle fuel calibration int, stored under its own code between low and high.
     */
    public int getFitmentJobcardFuelCalibrationMed() {
        return getPebble().getInt(SHORT_FITMENT_JOBCARD_FUEL_CALIBRATION_MED);
    }

    public MInt getFitmentJobcardFuelCalibrationMedMeta() {
        return getPebble().getMeta(SHORT_FITMENT_JOBCARD_FUEL_CALIBRATION_MED);
    }

    public void setFitmentJobcardFuelCalibrationMed(int value) {
        getPebble().setInt(value, SHORT_FITMENT_JOBCARD_FUEL_CALIBRATION_MED);
    }

    public void xSetFitmentJobcardFuelCalibrationMed(PInt pebble) {
        getPebble().setPebble(new Pebble(null, pebble), SHORT_FITMENT_JOBCARD_FUEL_CALIBRATION_MED);
    }

    public PInt xGetFitmentJobcardFuelCalibrationMed() {
        return (PInt) getPebble().getValue(SHORT_FITMENT_JOBCARD_FUEL_CALIBRATION_MED);
    }

    /**
     * Highest fuel calibration int.
     */
    public int getFitmentJobcardFuelCalibrationHigh() {
        return getPebble().getInt(SHORT_FITMENT_JOBCARD_FUEL_CALIBRATION_HIGH);
    }

    public MInt getFitmentJobcardFuelCalibrationHighMeta() {
        return getPebble().getMeta(SHORT_FITMENT_JOBCARD_FUEL_CALIBRATION_HIGH);
    }

    public void setFitmentJobcardFuelCalibrationHigh(int value) {
        getPebble().setInt(value, SHORT_FITMENT_JOBCARD_FUEL_CALIBRATION_HIGH);
    }

    public void xSetFitmentJobcardFuelCalibrationHigh(PInt pebble) {
        getPebble().setPebble(new Pebble(null, pebble), SHORT_FITMENT_JOBCARD_FUEL_CALIBRATION_HIGH);
    }

    public PInt xGetFitmentJobcardFuelCalibrationHigh() {
        return (PInt) getPebble().getValue(SHORT_FITMENT_JOBCARD_FUEL_CALIBRATION_HIGH);
    }

    /**
     * Returns the issue token as a nested Pebble through getStruct, so callers read its inner
     * fields with Pebble methods rather than a single scalar.
     */
    public Pebble getStockItemIssue() {
        return getPebble().getStruct(SHORT_STOCK_HISTORY_TOKEN_ISSUE);
    }

    /**
     * Metadata for the issue token, typed MStruct.
     */
    public MStruct getStockItemIssueMeta() {
        return getPebble().getMeta(SHORT_STOCK_HISTORY_TOKEN_ISSUE);
    }

    /**
     * Stores the given Pebble as-is under the issue code; unlike the x-prefixed setter it is not
     * wrapped in a new Pebble first.
     */
    public void setStockItemIssue(Pebble value) {
        getPebble().setPebble(value, SHORT_STOCK_HISTORY_TOKEN_ISSUE);
    }

    /**
     * Wraps a bare PStruct in a new Pebble and stores it under the issue code.
     */
    public void xSetStockItemIssue(PStruct pebble) {
        getPebble().setPebble(new Pebble(null, pebble), SHORT_STOCK_HISTORY_TOKEN_ISSUE);
    }

    public PStruct xGetStockItemIssue() {
        return (PStruct) getPebble().getValue(SHORT_STOCK_HISTORY_TOKEN_ISSUE);
    }

    /**
     * Return token read as a nested Pebble, the same way as the issue token.
     */
    public Pebble getStockItemReturn() {
        return getPebble().getStruct(SHORT_STOCK_HISTORY_TOKEN_RETURN);
    }

    public MStruct getStockItemReturnMeta() {
        return getPebble().getMeta(SHORT_STOCK_HISTORY_TOKEN_RETURN);
    }

    /**
     * Stores the given Pebble directly under the return code, without wrapping.
     */
    public void setStockItemReturn(Pebble value) {
        getPebble().setPebble(value, SHORT_STOCK_HISTORY_TOKEN_RETURN);
    }

    /**
     * Wraps a bare PStruct in a new Pebble before storing it as the return token.
     */
    public void xSetStockItemReturn(PStruct pebble) {
        getPebble().setPebble(new Pebble(null, pebble), SHORT_STOCK_HISTORY_TOKEN_RETURN);
    }

    public PStruct xGetStockItemReturn() {
        return (PStruct) getPebble().getValue(SHORT_STOCK_HISTORY_TOKEN_RETURN);
    }


    /**
     * Before-check signature hash read through the store's hash getter, like the job card hash.
     */
    public String getFitmentBeforeCheckSignatureHash() {
        return getPebble().getHash(SHORT_FITMENT_SIGNATURE_BEFORE_CHECK_HASH);
    }

    public MHash getFitmentBeforeCheckSignatureHashMeta() {
        return getPebble().getMeta(SHORT_FITMENT_SIGNATURE_BEFORE_CHECK_HASH);
    }

    /**
     * Writes the before-check signature hash.
     */
    public void setFitmentBeforeCheckSignatureHash(String value) {
        getPebble().setHash(value, SHORT_FITMENT_SIGNATURE_BEFORE_CHECK_HASH);
    }


    /**
     * Replaces the before-check signature hash object with the given PHash, wrapped in a new
     * Pebble.
     */
    public void xSetFitmentBeforeCheckSignatureHash(PHash value) {
        getPebble().setPebble(new Pebble(null, value), SHORT_FITMENT_SIGNATURE_BEFORE_CHECK_HASH);
    }


    public PHash xGetFitmentBeforeCheckSignatureHash() {
        return (PHash) getPebble().getValue(SHORT_FITMENT_SIGNATURE_BEFORE_CHECK_HASH);
    }


    /**
     * After-check signature hash, same handling as the before-check one.
     */
    public String getFitmentAfterCheckSignatureHash() {
        return getPebble().getHash(SHORT_FITMENT_SIGNATURE_AFTER_CHECK_HASH);
    }

    public MHash getFitmentAfterCheckSignatureHashMeta() {
        return getPebble().getMeta(SHORT_FITMENT_SIGNATURE_AFTER_CHECK_HASH);
    }

    /**
     * Writes the after-check signature hash.
     */
    public void setFitmentAfterCheckSignatureHash(String value) {
        getPebble().setHash(value, SHORT_FITMENT_SIGNATURE_AFTER_CHECK_HASH);
    }


    public void xSetFitmentAfterCheckSignatureHash(PHash value) {
        getPebble().setPebble(new Pebble(null, value), SHORT_FITMENT_SIGNATURE_AFTER_CHECK_HASH);
    }


    public PHash xGetFitmentAfterCheckSignatureHash() {
        return (PHash) getPebble().getValue(SHORT_FITMENT_SIGNATURE_AFTER_CHECK_HASH);
    }


    /**
     * Test installation signature hash, the third signature field.
     */
    public String getFitmentTestInstallationSignatureHash() {
        return getPebble().getHash(SHORT_FITMENT_SIGNATURE_TEST_INSTALLATION_HASH);
    }

    public MHash getFitmentTestInstallationSignatureHashMeta() {
        return getPebble().getMeta(SHORT_FITMENT_SIGNATURE_TEST_INSTALLATION_HASH);
    }

    /**
     * Writes the test installation signature hash.
     */
    public void setFitmentTestInstallationSignatureHash(String value) {
        getPebble().setHash(value, SHORT_FITMENT_SIGNATURE_TEST_INSTALLATION_HASH);
    }


    public void xSetFitmentTestInstallationSignatureHash(PHash value) {
        getPebble().setPebble(new Pebble(null, value), SHORT_FITMENT_SIGNATURE_TEST_INSTALLATION_HASH);
    }


    public PHash xGetFitmentTestInstallationSignatureHash() {
        return (PHash) getPebble().getValue(SHORT_FITMENT_SIGNATURE_TEST_INSTALLATION_HASH);
    }


    /**
     * Reports ENTITY_NAME to the FPebble base class for every instance.
     */
    @Override
    public String getEntityName() {
        return ENTITY_NAME;
    }

    /**
     * Labels every field's metadata, then fills the colour enums' options; the getColors calls
     * read PEnum values, so the stored values must already exist when this runs.
     */
    @Override
    public void setDefaultsMeta() {
        // Each line fetches a field's metadata with an explicit type witness and sets its display
        // name from the matching META_NAME_ constant.
        getPebble().<MHash>getMeta(SHORT_FITMENT_JOBCARD_HASH).setName(META_NAME_FITMENT_JOBCARD_HASH);
        getPebble().<MDateTime>getMeta(SHORT_FITMENT_JOBCARD_CREATED).setName(META_NAME_FITMENT_JOBCARD_CREATED);
        getPebble().<MDateTime>getMeta(SHORT_FITMENT_JOBCARD_MODIFIED).setName(META_NAME_FITMENT_JOBCARD_MODIFIED);
        getPebble().<MDateTime>getMeta(SHORT_FITMENT_JOBCARD_SYNCED).setName(META_NAME_FITMENT_JOBCARD_SYNCED);
        getPebble().<MString>getMeta(SHORT_FITMENT_JOBCARD_COMMENTS).setName(META_NAME_FITMENT_JOBCARD_COMMENTS);
        getPebble().<MArray>getMeta(SHORT_FITMENT_JOBCARD_CHECK_BEFORE).setName(META_NAME_FITMENT_JOBCARD_CHECK_BEFORE);
        getPebble().<MArray>getMeta(SHORT_FITMENT_JOBCARD_CHECK_AFTER).setName(META_NAME_FITMENT_JOBCARD_CHECK_AFTER);
        getPebble().<MArray>getMeta(SHORT_FITMENT_JOBCARD_CHECK_INSTALL).setName(META_NAME_FITMENT_JOBCARD_CHECK_INSTALL);

        // Labels for the three signature hash fields.
        getPebble().<MHash>getMeta(SHORT_FITMENT_SIGNATURE_BEFORE_CHECK_HASH).setName(META_NAME_FITMENT_SIGNATURE_BEFORE_CHECK_HASH);
        getPebble().<MHash>getMeta(SHORT_FITMENT_SIGNATURE_AFTER_CHECK_HASH).setName(META_NAME_FITMENT_SIGNATURE_AFTER_CHECK_HASH);
        getPebble().<MHash>getMeta(SHORT_FITMENT_SIGNATURE_TEST_INSTALLATION_HASH).setName(META_NAME_FITMENT_SIGNATURE_TEST_INSTALLATION_HASH);

        // From here on the labels go group by group in the same order as the constants: location
        // pair first, then colour enums, then any calibration ints.
        getPebble().<MInt>getMeta(SHORT_FITMENT_JOBCARD_UNIT_LOCATION_X).setName(META_NAME_FITMENT_JOBCARD_UNIT_LOCATION_X);
        getPebble().<MInt>getMeta(SHORT_FITMENT_JOBCARD_UNIT_LOCATION_Y).setName(META_NAME_FITMENT_JOBCARD_UNIT_LOCATION_Y);

        getPebble().<MInt>getMeta(SHORT_FITMENT_JOBCARD_POWER_LOCATION_X).setName(META_NAME_FITMENT_JOBCARD_POWER_LOCATION_X);
        getPebble().<MInt>getMeta(SHORT_FITMENT_JOBCARD_POWER_LOCATION_Y).setName(META_NAME_FITMENT_JOBCARD_POWER_LOCATION_Y);
        getPebble().<MEnum>getMeta(SHORT_FITMENT_JOBCARD_POWER_COLOR_WIRE).setName(META_NAME_FITMENT_JOBCARD_POWER_COLOR_WIRE);
        getPebble().<MEnum>getMeta(SHORT_FITMENT_JOBCARD_POWER_COLOR_TRACER).setName(META_NAME_FITMENT_JOBCARD_POWER_COLOR_TRACER);

        getPebble().<MInt>getMeta(SHORT_FITMENT_JOBCARD_IGN_LOCATION_X).setName(META_NAME_FITMENT_JOBCARD_IGN_LOCATION_X);
        getPebble().<MInt>getMeta(SHORT_FITMENT_JOBCARD_IGN_LOCATION_Y).setName(META_NAME_FITMENT_JOBCARD_IGN_LOCATION_Y);
        getPebble().<MEnum>getMeta(SHORT_FITMENT_JOBCARD_IGN_COLOR_WIRE).setName(META_NAME_FITMENT_JOBCARD_IGN_COLOR_WIRE);
        getPebble().<MEnum>getMeta(SHORT_FITMENT_JOBCARD_IGN_COLOR_TRACER).setName(META_NAME_FITMENT_JOBCARD_IGN_COLOR_TRACER);

        getPebble().<MInt>getMeta(SHORT_FITMENT_JOBCARD_FUEL_CUT_LOCATION_X).setName(META_NAME_FITMENT_JOBCARD_FUEL_CUT_LOCATION_X);
        getPebble().<MInt>getMeta(SHORT_FITMENT_JOBCARD_FUEL_CUT_LOCATION_Y).setName(META_NAME_FITMENT_JOBCARD_FUEL_CUT_LOCATION_Y);
        getPebble().<MEnum>getMeta(SHORT_FITMENT_JOBCARD_FUEL_CUT_COLOR_WIRE).setName(META_NAME_FITMENT_JOBCARD_FUEL_CUT_COLOR_WIRE);
        getPebble().<MEnum>getMeta(SHORT_FITMENT_JOBCARD_FUEL_CUT_COLOR_TRACER).setName(META_NAME_FITMENT_JOBCARD_FUEL_CUT_COLOR_TRACER);

        getPebble().<MInt>getMeta(SHORT_FITMENT_JOBCARD_START_CUT_LOCATION_X).setName(META_NAME_FITMENT_JOBCARD_START_CUT_LOCATION_X);
        getPebble().<MInt>getMeta(SHORT_FITMENT_JOBCARD_START_CUT_LOCATION_Y).setName(META_NAME_FITMENT_JOBCARD_START_CUT_LOCATION_Y);
        getPebble().<MEnum>getMeta(SHORT_FITMENT_JOBCARD_START_CUT_COLOR_WIRE).setName(META_NAME_FITMENT_JOBCARD_START_CUT_COLOR_WIRE);
        getPebble().<MEnum>getMeta(SHORT_FITMENT_JOBCARD_START_CUT_COLOR_TRACER).setName(META_NAME_FITMENT_JOBCARD_START_CUT_COLOR_TRACER);

        getPebble().<MInt>getMeta(SHORT_FITMENT_JOBCARD_OIL_LOCATION_X).setName(META_NAME_FITMENT_JOBCARD_OIL_LOCATION_X);
        getPebble().<MInt>getMeta(SHORT_FITMENT_JOBCARD_OIL_LOCATION_Y).setName(META_NAME_FITMENT_JOBCARD_OIL_LOCATION_Y);
        getPebble().<MEnum>getMeta(SHORT_FITMENT_JOBCARD_OIL_COLOR_WIRE).setName(META_NAME_FITMENT_JOBCARD_OIL_COLOR_WIRE);
        getPebble().<MEnum>getMeta(SHORT_FITMENT_JOBCARD_OIL_COLOR_TRACER).setName(META_NAME_FITMENT_JOBCARD_OIL_COLOR_TRACER);
        getPebble().<MInt>getMeta(SHORT_FITMENT_JOBCARD_OIL_CALIBRATION_LOW).setName(META_NAME_FITMENT_JOBCARD_OIL_CALIBRATION_LOW);

        getPebble().<MInt>getMeta(SHORT_FITMENT_JOBCARD_HEAT_LOCATION_X).setName(META_NAME_FITMENT_JOBCARD_HEAT_LOCATION_X);
        getPebble().<MInt>getMeta(SHORT_FITMENT_JOBCARD_HEAT_LOCATION_Y).setName(META_NAME_FITMENT_JOBCARD_HEAT_LOCATION_Y);
        getPebble().<MEnum>getMeta(SHORT_FITMENT_JOBCARD_HEAT_COLOR_WIRE).setName(META_NAME_FITMENT_JOBCARD_HEAT_COLOR_WIRE);
        getPebble().<MEnum>getMeta(SHORT_FITMENT_JOBCARD_HEAT_COLOR_TRACER).setName(META_NAME_FITMENT_JOBCARD_HEAT_COLOR_TRACER);
        getPebble().<MInt>getMeta(SHORT_FITMENT_JOBCARD_HEAT_CALIBRATION_LOW).setName(META_NAME_FITMENT_JOBCARD_HEAT_CALIBRATION_LOW);

        getPebble().<MInt>getMeta(SHORT_FITMENT_JOBCARD_REVS_LOCATION_X).setName(META_NAME_FITMENT_JOBCARD_REVS_LOCATION_X);
        getPebble().<MInt>getMeta(SHORT_FITMENT_JOBCARD_REVS_LOCATION_Y).setName(META_NAME_FITMENT_JOBCARD_REVS_LOCATION_Y);
        getPebble().<MEnum>getMeta(SHORT_FITMENT_JOBCARD_REVS_COLOR_WIRE).setName(META_NAME_FITMENT_JOBCARD_REVS_COLOR_WIRE);
        getPebble().<MEnum>getMeta(SHORT_FITMENT_JOBCARD_REVS_COLOR_TRACER).setName(META_NAME_FITMENT_JOBCARD_REVS_COLOR_TRACER);
        getPebble().<MInt>getMeta(SHORT_FITMENT_JOBCARD_REVS_CALIBRATION_LOW).setName(META_NAME_FITMENT_JOBCARD_REVS_CALIBRATION_LOW);

        getPebble().<MInt>getMeta(SHORT_FITMENT_JOBCARD_FUEL_LOCATION_X).setName(META_NAME_FITMENT_JOBCARD_FUEL_LOCATION_X);
        getPebble().<MInt>getMeta(SHORT_FITMENT_JOBCARD_FUEL_LOCATION_Y).setName(META_NAME_FITMENT_JOBCARD_FUEL_LOCATION_Y);
        getPebble().<MEnum>getMeta(SHORT_FITMENT_JOBCARD_FUEL_COLOR_WIRE).setName(META_NAME_FITMENT_JOBCARD_FUEL_COLOR_WIRE);
        getPebble().<MEnum>getMeta(SHORT_FITMENT_JOBCARD_FUEL_COLOR_TRACER).setName(META_NAME_FITMENT_JOBCARD_FUEL_COLOR_TRACER);
        getPebble().<MInt>getMeta(SHORT_FITMENT_JOBCARD_FUEL_CALIBRATION_LOW).setName(META_NAME_FITMENT_JOBCARD_FUEL_CALIBRATION_LOW);
        getPebble().<MInt>getMeta(SHORT_FITMENT_JOBCARD_FUEL_CALIBRATION_MED).setName(META_NAME_FITMENT_JOBCARD_FUEL_CALIBRATION_MED);
        getPebble().<MInt>getMeta(SHORT_FITMENT_JOBCARD_FUEL_CALIBRATION_HIGH).setName(META_NAME_FITMENT_JOBCARD_FUEL_CALIBRATION_HIGH);

        // The two stock token labels are set without a type witness; only setName is called on the
        // result.
        getPebble().getMeta(SHORT_STOCK_HISTORY_TOKEN_ISSUE).setName(META_NAME_STOCK_HISTORY_TOKEN_ISSUE);
        getPebble().getMeta(SHORT_STOCK_HISTORY_TOKEN_RETURN).setName(META_NAME_STOCK_HISTORY_TOKEN_RETURN);

        // Sixteen calls, one per wire and tracer enum across the eight wiring groups, each loading
        // the same colour list into that field's metadata.
        getColors(SHORT_FITMENT_JOBCARD_POWER_COLOR_WIRE);
        getColors(SHORT_FITMENT_JOBCARD_POWER_COLOR_TRACER);
        getColors(SHORT_FITMENT_JOBCARD_IGN_COLOR_WIRE);
        getColors(SHORT_FITMENT_JOBCARD_IGN_COLOR_TRACER);
        getColors(SHORT_FITMENT_JOBCARD_FUEL_CUT_COLOR_WIRE);
        getColors(SHORT_FITMENT_JOBCARD_FUEL_CUT_COLOR_TRACER);
        getColors(SHORT_FITMENT_JOBCARD_START_CUT_COLOR_WIRE);
        getColors(SHORT_FITMENT_JOBCARD_START_CUT_COLOR_TRACER);
        getColors(SHORT_FITMENT_JOBCARD_OIL_COLOR_WIRE);
        getColors(SHORT_FITMENT_JOBCARD_OIL_COLOR_TRACER);
        getColors(SHORT_FITMENT_JOBCARD_HEAT_COLOR_WIRE);
        getColors(SHORT_FITMENT_JOBCARD_HEAT_COLOR_TRACER);
        getColors(SHORT_FITMENT_JOBCARD_REVS_COLOR_WIRE);
        getColors(SHORT_FITMENT_JOBCARD_REVS_COLOR_TRACER);
        getColors(SHORT_FITMENT_JOBCARD_FUEL_COLOR_WIRE);
        getColors(SHORT_FITMENT_JOBCARD_FUEL_COLOR_TRACER);
    }

    // Fills the given enum field's meta with the wire colour choices.
    public void getColors(String value) {
        // Reads the PEnum stored under the given code, so one has to be in place already;
        // setDefaults stores one for each of the sixteen colour codes.
        PEnum pebble = getPebble().getValueEnum(value);
        // LinkedHashMap keeps insertion order, so the choices come out exactly as listed here,
        // with the placeholder ahead of the colours.
        LinkedHashMap<String, String> options = new LinkedHashMap<>();
        // Placeholder entry, listed first ahead of the fourteen colours, giving fifteen entries in
        // all.
        options.put("", "Please Select...");
        // Each key is the value stored in the enum, and each value is the label shown for it; keys
        // are lowercase and labels capitalised.
        options.put("black", "Black");
        options.put("blue", "Blue");
        options.put("brown", "Brown");
        options.put("gold", "Gold");
        options.put("green", "Green");
        options.put("grey", "Grey");
        options.put("maroon", "Maroon");
        options.put("orange", "Orange");
        options.put("pink", "Pink");
        options.put("purple", "Purple");
        options.put("red", "Red");
        options.put("silver", "Silver");
        options.put("white", "White");
        options.put("yellow", "Yellow");
        // The metadata comes from the value object itself, so the options attach to this field and
        // no other.
        MEnum meta = pebble.getMeta();
        // A new map is built on every call, so the sixteen colour fields never share one map
        // instance.
        meta.setOptions(options);
    }

    /**
     * Puts a fresh empty value object of the right kind under every code, giving each field a
     * typed value before any typed getter or getColors reads it.
     */
    @Override
    public void setDefaults() {
        // The job card hash starts as a new empty PHash; since getPrimaryKey reads this field, the
        // record key is whatever this default holds until a hash is set.
        getPebble().setValue(new PHash(), SHORT_FITMENT_JOBCARD_HASH);
        // Created, modified and synced each start with a new PDateTime.
        getPebble().setValue(new PDateTime(), SHORT_FITMENT_JOBCARD_CREATED);
        getPebble().setValue(new PDateTime(), SHORT_FITMENT_JOBCARD_MODIFIED);
        getPebble().setValue(new PDateTime(), SHORT_FITMENT_JOBCARD_SYNCED);
        getPebble().setValue(new PString(), SHORT_FITMENT_JOBCARD_COMMENTS);
        // All three check lists start as new empty PArray objects.
        getPebble().setValue(new PArray(), SHORT_FITMENT_JOBCARD_CHECK_BEFORE);
        getPebble().setValue(new PArray(), SHORT_FITMENT_JOBCARD_CHECK_AFTER);
        getPebble().setValue(new PArray(), SHORT_FITMENT_JOBCARD_CHECK_INSTALL);

        // Location, calibration and colour fields below each get a new PInt or PEnum, group by
        // group in the constant order.
        getPebble().setValue(new PInt(), SHORT_FITMENT_JOBCARD_UNIT_LOCATION_X);
        getPebble().setValue(new PInt(), SHORT_FITMENT_JOBCARD_UNIT_LOCATION_Y);

        getPebble().setValue(new PInt(), SHORT_FITMENT_JOBCARD_POWER_LOCATION_X);
        getPebble().setValue(new PInt(), SHORT_FITMENT_JOBCARD_POWER_LOCATION_Y);
        // These PEnum values are the ones getColors later loads colour options into.
        getPebble().setValue(new PEnum(), SHORT_FITMENT_JOBCARD_POWER_COLOR_WIRE);
        getPebble().setValue(new PEnum(), SHORT_FITMENT_JOBCARD_POWER_COLOR_TRACER);

        getPebble().setValue(new PInt(), SHORT_FITMENT_JOBCARD_IGN_LOCATION_X);
        getPebble().setValue(new PInt(), SHORT_FITMENT_JOBCARD_IGN_LOCATION_Y);
        getPebble().setValue(new PEnum(), SHORT_FITMENT_JOBCARD_IGN_COLOR_WIRE);
        getPebble().setValue(new PEnum(), SHORT_FITMENT_JOBCARD_IGN_COLOR_TRACER);

        getPebble().setValue(new PInt(), SHORT_FITMENT_JOBCARD_FUEL_CUT_LOCATION_X);
        getPebble().setValue(new PInt(), SHORT_FITMENT_JOBCARD_FUEL_CUT_LOCATION_Y);
        getPebble().setValue(new PEnum(), SHORT_FITMENT_JOBCARD_FUEL_CUT_COLOR_WIRE);
        getPebble().setValue(new PEnum(), SHORT_FITMENT_JOBCARD_FUEL_CUT_COLOR_TRACER);

        getPebble().setValue(new PInt(), SHORT_FITMENT_JOBCARD_START_CUT_LOCATION_X);
        getPebble().setValue(new PInt(), SHORT_FITMENT_JOBCARD_START_CUT_LOCATION_Y);
        getPebble().setValue(new PEnum(), SHORT_FITMENT_JOBCARD_START_CUT_COLOR_WIRE);
        getPebble().setValue(new PEnum(), SHORT_FITMENT_JOBCARD_START_CUT_COLOR_TRACER);

        getPebble().setValue(new PInt(), SHORT_FITMENT_JOBCARD_OIL_LOCATION_X);
        getPebble().setValue(new PInt(), SHORT_FITMENT_JOBCARD_OIL_LOCATION_Y);
        getPebble().setValue(new PEnum(), SHORT_FITMENT_JOBCARD_OIL_COLOR_WIRE);
        getPebble().setValue(new PEnum(), SHORT_FITMENT_JOBCARD_OIL_COLOR_TRACER);
        getPebble().setValue(new PInt(), SHORT_FITMENT_JOBCARD_OIL_CALIBRATION_LOW);

        getPebble().setValue(new PInt(), SHORT_FITMENT_JOBCARD_HEAT_LOCATION_X);
        getPebble().setValue(new PInt(), SHORT_FITMENT_JOBCARD_HEAT_LOCATION_Y);
        getPebble().setValue(new PEnum(), SHORT_FITMENT_JOBCARD_HEAT_COLOR_WIRE);
        getPebble().setValue(new PEnum(), SHORT_FITMENT_JOBCARD_HEAT_COLOR_TRACER);
        getPebble().setValue(new PInt(), SHORT_FITMENT_JOBCARD_HEAT_CALIBRATION_LOW);

        getPebble().setValue(new PInt(), SHORT_FITMENT_JOBCARD_REVS_LOCATION_X);
        getPebble().setValue(new PInt(), SHORT_FITMENT_JOBCARD_REVS_LOCATION_Y);
        getPebble().setValue(new PEnum(), SHORT_FITMENT_JOBCARD_REVS_COLOR_WIRE);
        getPebble().setValue(new PEnum(), SHORT_FITMENT_JOBCARD_REVS_COLOR_TRACER);
        getPebble().setValue(new PInt(), SHORT_FITMENT_JOBCARD_REVS_CALIBRATION_LOW);

        getPebble().setValue(new PInt(), SHORT_FITMENT_JOBCARD_FUEL_LOCATION_X);
        getPebble().setValue(new PInt(), SHORT_FITMENT_JOBCARD_FUEL_LOCATION_Y);
        getPebble().setValue(new PEnum(), SHORT_FITMENT_JOBCARD_FUEL_COLOR_WIRE);
        getPebble().setValue(new PEnum(), SHORT_FITMENT_JOBCARD_FUEL_COLOR_TRACER);
        // All three fuel calibration levels start with their own new PInt.
        getPebble().setValue(new PInt(), SHORT_FITMENT_JOBCARD_FUEL_CALIBRATION_LOW);
        getPebble().setValue(new PInt(), SHORT_FITMENT_JOBCARD_FUEL_CALIBRATION_MED);
        getPebble().setValue(new PInt(), SHORT_FITMENT_JOBCARD_FUEL_CALIBRATION_HIGH);

        // The two stock token codes start with a new PString each.
        getPebble().setValue(new PString(), SHORT_STOCK_HISTORY_TOKEN_ISSUE);
        getPebble().setValue(new PString(), SHORT_STOCK_HISTORY_TOKEN_RETURN);

        // The three signature hash fields start with a new PHash each.
        getPebble().setValue(new PHash(), SHORT_FITMENT_SIGNATURE_BEFORE_CHECK_HASH);
        getPebble().setValue(new PHash(), SHORT_FITMENT_SIGNATURE_AFTER_CHECK_HASH);
        getPebble().setValue(new PHash(), SHORT_FITMENT_SIGNATURE_TEST_INSTALLATION_HASH);
    }

    /**
     * Uses the job card hash as the primary key, so two job cards holding the same hash report the
     * same key.
     */
    @Override
    public String getPrimaryKey() {
        return getFitmentJobcardHash();
    }
}
