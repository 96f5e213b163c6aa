/*
 * Edits and shows a PEnum whose options map keys to display labels. reload turns the options into
 * spinner labels plus valueKeyMap, which ties each spinner position to its key. It creates the
 * spinner once on the UI thread and then moves it to the stored value through setSpinnerIndex.
 * Selecting an entry writes its key into the PEnum and fires "enumSelected", and saveData writes
 * the key at the current position again. buildGuiEdit also fires "enumLoaded" with the spinner's
 * view id.
 */
package minenix.tsslib.pebble_classes.pebble_types;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import minenix.fitmentmanager.MainActivity;
import minenix.fitmentmanager.R;
import minenix.tsslib.utility.PredefinedSpinner;

import za.co.minenix.pebble.Pebble;
import za.co.minenix.pebble.data.PEnum;
import za.co.minenix.pebble.meta.MEnum;

public class PebbleTypeEnum extends PebbleType implements AdapterView.OnItemSelectedListener {

    public PredefinedSpinner spinner ;
    /**
     * Maps each spinner position to its option key and is rebuilt on every reload; only options
     * with a non-empty label get a position.
     */
    public LinkedHashMap<Long, String> valueKeyMap ;
    /**
     * Set once the spinner has been created and added, so later reloads swap its adapter instead
     * of adding a second spinner.
     */
    boolean loaded = false ;

    public PebbleTypeEnum() {

    }

    public void setSpinnerIndex() {

        // on any error fall back to the first item
        MainActivity.tryCatch(() -> {

            PEnum dataItem = (PEnum) wState.getItemValue() ;

            // a bit of a long winded way of setting the spinner to reflect the value in the spinner
            int sLength = spinner.getCount();
            // Starts at position 0, then moves to the first position whose key equals the stored
            // value; with no match the first entry stays selected.
            if (sLength > 0) {
                spinner.setSelection(0);
            }

            // loop through the spinner items and see which one matches what was selected at some point
            for (int i=0; i<sLength; i++) {

                String key = valueKeyMap.get((long)i);
                String val = dataItem.getValue() ;
                if (key != null && key.equals(val)) {

                    spinner.setSelection(i);
                    break ;
                }
            }
        }, e -> {

            spinner.setSelection(0);
        });
    }

    public MEnum getMeta() {

        return ((PEnum)wState.getItemValue()).getMeta() ;
    }

    @Override
    public void buildGuiEdit() {
        setLabel();

        // build the enums spinner
        reload(null);

        Pebble pb = new Pebble() ;
        // Reads the spinner that reload creates, so the spinner must exist by the time this line
        // runs.
        int vid = spinner.getId();
        pb.setInt(vid, "view_id");
        wEventFire("enumLoaded", pb);
    }

    public void reload(Map<String, String> options) {

        LinkedHashMap<String, String> displayMap = new LinkedHashMap<>();
        List<String> spinnerArray = new ArrayList<String>();
        valueKeyMap = new LinkedHashMap<>() ;

        // A null argument means use the options from the item's own MEnum; callers may pass a
        // replacement map instead.
        if (options == null) {
            PEnum data = (PEnum) wState.getItemValue() ;
            MEnum md = data.getMeta();
            options = md.getOptions();
        }

        if (options != null) {

            long index = 0;
            for (Map.Entry<String, String> option : options.entrySet()) {

                String key = option.getKey();
                String val = option.getValue();

                // Options with an empty label are skipped and take no position. For example {a:
                // Alpha, b: "", c: Gamma} gives labels [Alpha, Gamma] and valueKeyMap {0: a, 1:
                // c}. A null label throws here.
                if (!val.isEmpty()) {

                    displayMap.put(key, val) ;
                    spinnerArray.add(val) ;
                    valueKeyMap.put(index, key) ;
                    index++;
                }
            }
        }

        // this needs to not occur in the non-UI thread
        wRootGet().runOnUiThread(() -> {

            if (!loaded) {

                spinner = new PredefinedSpinner(wRootGet(), displayMap) ;
                layout.addView(spinner);
                loaded = true ;
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                    wRootGet(), android.R.layout.simple_spinner_item, spinnerArray);
            spinner.setAdapter(adapter);
            spinner.setPadding(0,25,0,0);
            spinner.setOnItemSelectedListener(this);
        });

        // Runs after the adapter update above, so matching works against the new entries.
        wRootGet().runOnUiThread(() -> setSpinnerIndex());
    }

    @Override
    public void buildGuiView() {

        setLabel() ;

        PEnum dataItem = (PEnum) wState.getItemValue() ;
        TextView tv = new TextView(wRootGet()) ;
        // A null value ends up shown as "N/a" once toHuman has run.
        String value = dataItem.getValue() != null ? "" + dataItem.getValue() : "n/a";
        tv.setText(toHuman(value)) ;

        applyValueStyleTextView(tv) ;
        layout.addView(tv) ;
    }

    @Override
    public String toHuman(String val) {

        // Underscores become spaces and the first letter is upper-cased, so "fuel_type" becomes
        // "Fuel type".
        if (val == null || val.isEmpty()) {
            return val ;
        }

        String newVal = val.replace("_", " ");
        String firstChar = newVal.substring(0, 1).toUpperCase() ;
        newVal = firstChar + newVal.substring(1) ;

        return newVal ;
    }

    @Override // for onItemSelectedListener
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

        // The key is looked up from the spinner's current position rather than from the callback
        // arguments.
        long posSelected = spinner.getSelectedItemPosition();
        String selectedKey = valueKeyMap.get(posSelected) ;
        String val = "" + spinner.getSelectedItem();

        Pebble pb = new Pebble() ;
        pb.setString(selectedKey, "key");
        pb.setString(val, "value");

        // we need to edit the local copy
        PEnum dataItem = (PEnum) wState.getItemValue() ;
        dataItem.setValue(selectedKey);

        String code = "enumSelected" ;
        wEventFire(code, pb);
    }

    @Override
    public void onNothingSelected(AdapterView<?> view) {
    }

    @Override
    public void saveData() {

        PEnum ev = (PEnum) wState.getItemValue() ;

        if (spinner != null) {

            String selectedKey = null ;
            // With nothing selected the position is -1, which has no key, so the stored value
            // becomes null.
            long posSelected = spinner.getSelectedItemPosition();
            selectedKey = valueKeyMap.get(posSelected) ;

            ev.setValue(selectedKey);
        }
    }

    @Override
    public void wInitIds() {

        label  = wViewFindById(R.id.generic_layout_linear_v_label_value_label);
        layout = wViewFindById(R.id.generic_layout_linear_v_label_value) ;
    }

    @Override
    public void wInitEvents() {

    }

    @Override
    public void wOnClick(View v) {

    }

}
