/*
 * Holds one display item in a pebble: its value under pdata_value, its key, and a view or edit
 * mode stored as an int. Each is read and written through the base class's lazily created pebble.
 */
package minenix.tsslib.pebble_classes.fpebbles;

import za.co.minenix.pebble.PData;

public class FPebbleItem extends FPebble {

    public static final int MODE_VIEW = 1;
    public static final int MODE_EDIT = 2;
    public static final String FIELD_PDATA_VALUE = "pdata_value";
    public static final String FIELD_KEY = "key";
    public static final String FIELD_MODE = "mode";

    /**
     * The no-argument base constructor runs first, so the pebble is created and tagged by the
     * first setter here; this form leaves the key unset.
     */
    public FPebbleItem(int mode, PData itemValue) {

        setItemValue(itemValue);
        setMode(mode);
    }

    public FPebbleItem(int mode, PData itemValue, String key) {


        setItemValue(itemValue);
        setMode(mode);
        setItemKey(key);
    }

    public int getMode() {
        return getPebble().getInt(FIELD_MODE);
    }

    public void setMode(int m) {
        getPebble().setInt(m, FIELD_MODE);
    }

    public void setItemValue(PData itemValue) {
        getPebble().setValue(itemValue, FIELD_PDATA_VALUE);
    }

    public PData getItemValue() {
        return getPebble().getValue(FIELD_PDATA_VALUE);
    }

    public String getItemKey() {
        return getPebble().getString(FIELD_KEY);
    }

    public void setItemKey(String key) {
        getPebble().setString(key, FIELD_KEY);
    }
}
