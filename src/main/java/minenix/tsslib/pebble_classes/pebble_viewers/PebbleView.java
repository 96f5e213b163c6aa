/*
 * Renders a Pebble as a tree of editable or read-only components, and records which of its fields
 * to show. Static helpers store field selections under the "fields" meta pebble, each with a mode
 * byte. getData reads those selections back to build a trimmed PStruct, and wStart hands that
 * struct to a PebbleTypeStruct child. saveData forwards to that child. A static registry maps
 * random ids to PebbleType components so that other components can find each other.
 */
package minenix.tsslib.pebble_classes.pebble_viewers;

import android.view.View;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import minenix.fitmentmanager.R;
import minenix.tsslib.components.Component;
import minenix.tsslib.pebble_classes.fpebbles.FPebble;
import minenix.tsslib.pebble_classes.fpebbles.FPebbleItem;
import minenix.tsslib.pebble_classes.pebble_types.PebbleType;
import minenix.tsslib.pebble_classes.pebble_types.PebbleTypeStruct;
import minenix.tsslib.utility.generator.RandomHashGenerator;

import za.co.minenix.pebble.PData;
import za.co.minenix.pebble.Pebble;
import za.co.minenix.pebble.data.PStruct;

public class PebbleView extends Component<FPebble> {

    /**
     * Shared by every PebbleView in the process; entries stay until componentDeregister removes
     * them.
     */
    public final static HashMap<String, PebbleType> components = new HashMap<>();

    @Override
    public void wInitIds() {

    }

    @Override
    public void wInitEvents() {

    }

    @Override
    public void wOnClick(View view) {

    }

    /**
     * With no field selection, the whole root value is wrapped. Otherwise each stored key names a
     * path array, and the value at that path is copied into a new PStruct under the key, tagged
     * with that key's mode. Selected paths that resolve to nothing are dropped.
     */
    public FPebbleItem getData() {
        LinkedHashMap<String, String[]> fields = PebbleView.getViewFields(wState);
        PStruct retValue = new PStruct();
        Pebble data = wState.getPebble();
        if (fields != null) {
            Set<Map.Entry<String, String[]>> entries = fields.entrySet();
            for (Map.Entry<String, String[]> entry: entries) {
                String key = entry.getKey();
                // The mode was stored by addField in the meta of this key's entry under "fields".
                byte mode = data.getMeta().getDataPebble().getPebble("fields",key).getMeta().getDataPebble().getByte("mode");
                PData pData = data.getValue(entry.getValue());
                if (pData != null) {
                    // Writes the mode onto the value's own meta, so the child component can tell
                    // edit fields from view fields.
                    pData.getMeta().getDataPebble().setByte(mode, "mode");
                    retValue.setPebble(pData, key);
                }
            }
            // The outer item is always MODE_VIEW; per-field modes travel in each value's meta.
            return  new FPebbleItem(FPebbleItem.MODE_VIEW, retValue);
        } else {
            return new FPebbleItem(FPebbleItem.MODE_VIEW, data.getValue());
        }
    }

    @Override
    public void wStart() throws Exception {
        // getData runs at start time, so fields added after wStart are not shown until the
        // component starts again.
        wCreate(R.id.pebbleView_mainLayout, "struct", PebbleTypeStruct.class, getData());
    }

    public void saveData() throws Exception {
        // Null when wStart has not yet created the "struct" child, in which case nothing is saved.
        PebbleTypeStruct guiStruct = (PebbleTypeStruct) wChildGet("struct");
        if (guiStruct != null) {
            guiStruct.saveData();
        }
    }


    // ...START STATIC METHODS SECTION...
    public static void addViewField(FPebble fPebble, String... fields) {
        PebbleView.addField((byte) FPebbleItem.MODE_VIEW, fPebble, fields);
    }

    public static void addEditField(FPebble fPebble, String... fields) {
        PebbleView.addField((byte) FPebbleItem.MODE_EDIT, fPebble, fields);
    }

    /**
     * The key is the path array's Arrays.toString form. For example, fields "tyre","size" are
     * stored as the array ["tyre","size"] under key "[tyre, size]", with the mode byte in that
     * key's meta. Adding the same path again overwrites its entry and mode. A null or empty path
     * does nothing.
     */
    public static void addField(byte form, FPebble fPebble, String... fields) {
        if (fields != null && fields.length > 0) {
            Pebble data = fPebble.getPebble();
            Pebble fieldData = data.getMeta().getDataPebble().getPebbleOrCreate("fields");
            String prefName = Arrays.toString(fields);
            fieldData.setArray(fields, new String[]{prefName});
            fieldData.getMeta(prefName).getDataPebble().setByte(form, "mode");
        }
    }

    public static LinkedHashMap<String, String[]> getViewFields(FPebble fPebble) {
        Pebble data = fPebble.getPebble();
        return getViewFields(data);
    }

    /**
     * Returns null when no field was ever added, which getData treats as "show everything".
     * Otherwise the map keeps the pebble's key order, with each key mapped to its stored path.
     */
    public static LinkedHashMap<String, String[]> getViewFields(Pebble data) {
        LinkedHashMap<String, String[]> fieldObjects = null;
        Pebble fieldData = data.getMeta().getDataPebble().getPebble("fields");
        if (fieldData != null) {
            fieldObjects = new LinkedHashMap<>();
            String[] keys = fieldData.getKeys();
            for (String key: keys) {
                String[] objectValue = fieldData.getArrayItemsString(key);
                fieldObjects.put(key, objectValue);
            }
        }
        return fieldObjects;
    }
    // ...END STATIC METHODS SECTION...

    // ...START STATIC COMPONENT SECTION...
    public static String componentRegister(PebbleType component) {
        // The id is the only handle to the component; callers must keep it to look up or
        // deregister.
        String newId = RandomHashGenerator.hashGenerator();
        components.put(newId, component);
        return newId;
    }

    public static PebbleType componentGet(String id) {
        // A null id returns null without touching the map; so does an id never registered or
        // already removed.
        PebbleType retValue = null;
        if (id != null) {
            retValue = components.get(id);
        }
        return retValue;
    }

    public static void componentDeregister(String id) {
        components.remove(id);
    }

    // ...END STATIC COMPONENT SECTION...

    @Override
    public int wComponentResourceLayout() {
        return R.layout.pebble_view;
    }
}
