/*
 * Wraps one fitment location record in typed accessors over the backing object from getPebble().
 * The record has five fields: a hash, a name, an address string and X and Y coordinates stored as
 * doubles. Each field is reached through its short key. For every field there is a getter/setter
 * pair for the plain Java value, a Meta getter for the descriptor, and an x-prefixed pair for the
 * typed value object. setDefaults seeds each key, starting both coordinates at 0.0, and
 * setDefaultsMeta applies the capitalised display labels. The location hash serves as the primary
 * key.
 */
package minenix.fitmentmanager.jobcard.jobcard_fpebbles.db_fpebbles;

import java.util.HashMap;
import java.util.LinkedHashMap;

import minenix.tsslib.pebble_classes.fpebbles.FPebble;

import za.co.minenix.pebble.Pebble;
import za.co.minenix.pebble.data.PDouble;
import za.co.minenix.pebble.data.PHash;
import za.co.minenix.pebble.data.PName;
import za.co.minenix.pebble.data.PString;
import za.co.minenix.pebble.meta.MDouble;
import za.co.minenix.pebble.meta.MHash;
import za.co.minenix.pebble.meta.MName;
import za.co.minenix.pebble.meta.MString;

public class FPFitmentLocation extends FPebble {
    public static final String ENTITY_NAME = "fitment_location";
    /**
     * Unlike the other entities, these descriptor labels are capitalised display text, such as "X
     * Coordinate", rather than lower-case field phrases.
     */
    public static final String META_NAME_FITMENT_LOCATION_HASH = "Fitment Location Hash";
    public static final String SHORT_FITMENT_LOCATION_HASH = "flh";
    public static final String META_NAME_FITMENT_LOCATION_NAME = "Location Name";
    public static final String SHORT_FITMENT_LOCATION_NAME = "fln";
    /**
     * The address field's label is "Fitment Location", not a phrase containing "address", so the
     * label text cannot be used to tell it apart from the entity name.
     */
    public static final String META_NAME_FITMENT_LOCATION_ADDRESS = "Fitment Location";
    public static final String SHORT_FITMENT_LOCATION_ADDRESS = "fla";
    public static final String META_NAME_FITMENT_LOCATION_X = "X Coordinate";
    public static final String SHORT_FITMENT_LOCATION_X = "flx";
    public static final String META_NAME_FITMENT_LOCATION_Y = "Y Coordinate";
    public static final String SHORT_FITMENT_LOCATION_Y = "fly";
    private static final LinkedHashMap<String, Byte> fieldTypes = new LinkedHashMap<>();
    private static final HashMap<String, String> fieldNamesTranslate = new LinkedHashMap<>();

    public String getFitmentLocationHash() {
        return getPebble().getHash(SHORT_FITMENT_LOCATION_HASH);
    }

    public MHash getFitmentLocationHashMeta() {
        return (MHash) getPebble().getMeta(SHORT_FITMENT_LOCATION_HASH);
    }

    public void setFitmentLocationHash(String value) {
        getPebble().setHash(value, SHORT_FITMENT_LOCATION_HASH);
    }

    public void xSetFitmentLocationHash(PHash pHash) {
        getPebble().setPebble(new Pebble(null, pHash), SHORT_FITMENT_LOCATION_HASH);
    }

    public PHash xGetFitmentLocationHash() {
        return (PHash) getPebble().getValue(SHORT_FITMENT_LOCATION_HASH);
    }

    public String getFitmentLocationName() {
        return getPebble().getName(SHORT_FITMENT_LOCATION_NAME);
    }

    public MName getFitmentLocationNameMeta() {
        return (MName) getPebble().getMeta(SHORT_FITMENT_LOCATION_NAME);
    }

    public void setFitmentLocationName(String value) {
        getPebble().setName(value, SHORT_FITMENT_LOCATION_NAME);
    }

    public void xSetFitmentLocationName(PName pName) {
        getPebble().setPebble(new Pebble(null, pName), SHORT_FITMENT_LOCATION_NAME);
    }

    public PName xGetFitmentLocationName() {
        return (PName) getPebble().getValue(SHORT_FITMENT_LOCATION_NAME);
    }

    public String getFitmentLocationAddress() {
        return getPebble().getString(SHORT_FITMENT_LOCATION_ADDRESS);
    }

    public MString getFitmentLocationAddressMeta() {
        return (MString) getPebble().getMeta(SHORT_FITMENT_LOCATION_ADDRESS);
    }

    public void setFitmentLocationAddress(String value) {
        getPebble().setString(value, SHORT_FITMENT_LOCATION_ADDRESS);
    }

    public void xSetFitmentLocationAddress(PString pString) {
        getPebble().setPebble(new Pebble(null, pString), SHORT_FITMENT_LOCATION_ADDRESS);
    }

    public PString xGetFitmentLocationAddress() {
        return (PString) getPebble().getValue(SHORT_FITMENT_LOCATION_ADDRESS);
    }

    /**
     * Returns the X coordinate as a primitive double read with getDouble; the lower-case x in the
     * method name is part of the accessor names, which pair with getFitmentLocationxMeta and
     * setFitmentLocationx.
     */
    public double getFitmentLocationx() {
        return getPebble().getDouble(SHORT_FITMENT_LOCATION_X);
    }

    public MDouble getFitmentLocationxMeta() {
        return (MDouble) getPebble().getMeta(SHORT_FITMENT_LOCATION_X);
    }

    /**
     * Writes a primitive double through setDouble, so any double value passes straight through to
     * the store, including negatives and NaN.
     */
    public void setFitmentLocationx(double value) {
        getPebble().setDouble(value, SHORT_FITMENT_LOCATION_X);
    }

    /**
     * Stores the given PDouble object itself, wrapped in a new Pebble with a null first argument,
     * instead of writing a primitive value.
     */
    public void xSetFitmentLocationx(PDouble pDouble) {
        getPebble().setPebble(new Pebble(null, pDouble), SHORT_FITMENT_LOCATION_X);
    }

    /**
     * Casts the stored value to PDouble, which setDefaults guarantees only if nothing of another
     * type has replaced it.
     */
    public PDouble xGetFitmentLocationx() {
        return (PDouble) getPebble().getValue(SHORT_FITMENT_LOCATION_X);
    }

    /**
     * Mirrors the X accessors for the Y coordinate under key "fly".
     */
    public double getFitmentLocationy() {
        return getPebble().getDouble(SHORT_FITMENT_LOCATION_Y);
    }

    public MDouble getFitmentLocationyMeta() {
        return (MDouble) getPebble().getMeta(SHORT_FITMENT_LOCATION_Y);
    }

    public void setFitmentLocationy(double value) {
        getPebble().setDouble(value, SHORT_FITMENT_LOCATION_Y);
    }

    public void xSetFitmentLocationy(PDouble pDouble) {
        getPebble().setPebble(new Pebble(null, pDouble), SHORT_FITMENT_LOCATION_Y);
    }

    public PDouble xGetFitmentLocationy() {
        return (PDouble) getPebble().getValue(SHORT_FITMENT_LOCATION_Y);
    }

    @Override
    public String getEntityName() {
        return ENTITY_NAME;
    }

    @Override
    public void setDefaultsMeta() {
        // Calls setName on each of the five descriptors without a null check, so every key must
        // have a descriptor before this runs.
        getPebble().getMeta(SHORT_FITMENT_LOCATION_HASH).setName(META_NAME_FITMENT_LOCATION_HASH);
        getPebble().getMeta(SHORT_FITMENT_LOCATION_NAME).setName(META_NAME_FITMENT_LOCATION_NAME);
        getPebble().getMeta(SHORT_FITMENT_LOCATION_ADDRESS).setName(META_NAME_FITMENT_LOCATION_ADDRESS);
        getPebble().getMeta(SHORT_FITMENT_LOCATION_X).setName(META_NAME_FITMENT_LOCATION_X);
        getPebble().getMeta(SHORT_FITMENT_LOCATION_Y).setName(META_NAME_FITMENT_LOCATION_Y);
    }

    @Override
    public void setDefaults() {
        // Hash, name and address start as empty objects from argument-less constructors.
        getPebble().setValue(new PHash(), SHORT_FITMENT_LOCATION_HASH);
        getPebble().setValue(new PName(), SHORT_FITMENT_LOCATION_NAME);
        getPebble().setValue(new PString(), SHORT_FITMENT_LOCATION_ADDRESS);
        // Both coordinates are given an explicit 0.0, so a location whose position was never set
        // reads back as (0.0, 0.0) from the two double getters.
        getPebble().setValue(new PDouble(0.0), SHORT_FITMENT_LOCATION_X);
        getPebble().setValue(new PDouble(0.0), SHORT_FITMENT_LOCATION_Y);
    }

    @Override
    public String getPrimaryKey() {
        // Returns the location hash as the record's key; name and coordinates do not take part, so
        // two records with the same hash report the same key even at different positions.
        return getFitmentLocationHash();
    }
}
