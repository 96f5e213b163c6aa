/*
 * Shows a pebble array item in one of three ways chosen by its meta GUI type. Custom lists each
 * stored string as text, selector creates one child component per element, and checkbox draws one
 * row per meta option with the stored values ticked. View and edit modes build the same GUI. In
 * checkbox mode, saveData, selectAll and selectNone write the selection back as the array's string
 * items, and the latter two then rebuild the GUI.
 */
package minenix.tsslib.pebble_classes.pebble_types;

import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Objects;
import java.util.Set;

import minenix.fitmentmanager.R;
import minenix.tsslib.pebble_classes.fpebbles.FPebbleItem;

import za.co.minenix.pebble.PData;
import za.co.minenix.pebble.data.PArray;
import za.co.minenix.pebble.meta.MArray;

public class PebbleTypeArray extends PebbleType {

    /**
     * Maps each option key to the generated id of its checkbox. It is non-null only after a
     * checkbox build, which is the condition saveData, selectAll and selectNone test.
     */
    private HashMap<String, Integer> checkBoxIndentifier;
    /**
     * Option keys in the options map's iteration order, which also orders the saved selection.
     */
    private Set<String> keySet;

    public PebbleTypeArray() {

    }


    @Override
    public void buildGuiView() throws Exception {
        setLabel();
        PData pdata = wState.getItemValue();
        PArray array = (PArray) pdata;
        String[] arrayValues = array.getItemArrayString();

        ((MArray) pdata.getMeta()).getOptions();

        if(array.getMeta().getGuiType().isEmpty()){
            Log.v(getClass().toString(), "The meta data for GUI type has not been set! Please use the setGuiType() method ");
        }

        // Clearing first lets selectAll and selectNone call this again without duplicating rows; a
        // GUI type matching none of the three leaves the layout empty.
        layout.removeAllViews();

        if(array.getMeta().getGuiType().equals(MArray.TYPE_GUI_CUSTOM)){

            for(String s:arrayValues){

                TextView textView = new TextView(wRootGet());
                textView.setText(s.replace("_"," "));
                // This colour stays only when the item has no meta; otherwise
                // applyValueStyleTextView sets the colour again.
                textView.setTextColor(0xFF9C9C96);
                applyValueStyleTextView(textView);
                layout.addView(textView);

            }


            

        }else if(array.getMeta().getGuiType().equals(MArray.TYPE_GUI_SELECTOR)){

            // Selector: one child component per item
            PData[] items = array.getItemArray();
            for(int i = 0; i< items.length; i++){

                PData item = items[i];

                // The child's component class comes from the element's type, and its key is the
                // element index. For example, the third element gets key "2" and is created under
                // the name "2" in the shared layout.
                Class c = PebbleTypeStruct.typeMapping.get(item.getType());
                FPebbleItem fPebbleItem = new FPebbleItem(wState.getMode(),item, i+"");
                wCreate(R.id.generic_layout_linear_v_label_value, i+"" ,c, fPebbleItem);
            }

        }
        else if(array.getMeta().getGuiType().equals(MArray.TYPE_GUI_CHECKBOX)){

            checkBoxIndentifier = new HashMap<>();

            LinkedHashMap<String, String> options1 = (LinkedHashMap<String, String>) ((MArray) pdata.getMeta()).getOptions();
            keySet = options1.keySet();

            for (String key : keySet) {

                CheckBox checkBox = new CheckBox(wRootGet());
                TextView textViewCheckBoxLabel = new TextView(wRootGet());

                // Checkbox IDs are tracked by the option key
                int id= wViewGenerateId();
                checkBox.setId(id);
                checkBoxIndentifier.put(key,id);

                textViewCheckBoxLabel.setText(options1.get(key));
                textViewCheckBoxLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

                // we allow users to press label or checkbox
                textViewCheckBoxLabel.setOnClickListener(v -> {
                    checkBox.setChecked(!checkBox.isChecked());
                });

                checkBox.setTag(key);
                checkBox.setPadding(0, 40, 0, 40);

            // A box starts ticked when any stored value equals its key ignoring case, e.g. stored
            // "RED" ticks option "red".
            if (arrayValues != null && arrayValues.length > 0) {

                for (String value : arrayValues) {
                    if (value.equalsIgnoreCase(key)) {

                       checkBox.setChecked(true);
                    }
                }
            }
                updateIds(checkBox);

                LinearLayout checkBoxLayout = new LinearLayout(wRootGet());
                checkBoxLayout.setOrientation(LinearLayout.HORIZONTAL);
                checkBoxLayout.addView(checkBox);
                checkBoxLayout.addView(textViewCheckBoxLabel);

                layout.addView(checkBoxLayout);

            }

        }
    }



    @Override
    public void buildGuiEdit() throws Exception {
        this.buildGuiView();
    }

    @Override
    public void saveData() {

        PData pdata = wState.getItemValue();
        ((MArray) pdata.getMeta()).getOptions();

        PArray array = (PArray) pdata;

        // If the gui is set to checkbox
        if(Objects.equals(array.getMeta().getGuiType(), MArray.TYPE_GUI_CHECKBOX)){

            ArrayList<String> selecteColors = new ArrayList<>();
            if(checkBoxIndentifier != null ){
                // Rebuilds the item list from the ticked boxes in option order, replacing all
                // stored items; a key with no recorded id falls back to id 0.
                for(String key : keySet){
                    Integer identifier = checkBoxIndentifier.get(key);
                    if(identifier == null){
                        identifier = 0;
                    }
                    CheckBox checkBox = wViewFindById(identifier);

                    if(checkBox.isChecked()){
                        selecteColors.add(key);
                    }
                }

                String[] array1 = selecteColors.toArray(new String[0]);
                array.itemsSet(array1);

            }
        }

    }

    public void selectAll() throws Exception {
        if(checkBoxIndentifier != null ) {

            // Store all option keys as the item values
            String[] array1 = new ArrayList<>(keySet).toArray(new String[0]);
            PArray array = (PArray) wState.getItemValue();
            array.itemsSet(array1);
        }
        buildGuiView();
    }


    public void selectNone() throws Exception {
        if(checkBoxIndentifier != null ) {

            PArray array = (PArray) wState.getItemValue();
            // An empty array unticks every box on the rebuild below. When no checkbox build has
            // happened, only the rebuild takes place.
            array.itemsSet(new String[0]);
        }
        buildGuiView();
    }

    @Override
    public void wInitIds() {
        label = wViewFindById( R.id.generic_layout_linear_v_label_value_label);
        layout = wViewFindById( R.id.generic_layout_linear_v_label_value);
    }

    @Override
    public void wInitEvents() {

    }

    @Override
    public void wOnClick(View view) {


    }
}
