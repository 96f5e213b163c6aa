/*
 * Shows a PHash value passed through toHuman in view mode. Edit mode adds only the label and
 * saveData stores nothing, so the value cannot be changed here. wInitIds must bind label and
 * layout before building.
 */
package minenix.tsslib.pebble_classes.pebble_types;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import minenix.fitmentmanager.R;

import za.co.minenix.pebble.data.PHash;

public class PebbleTypeHash extends PebbleType {

    @Override
    public void buildGuiEdit() {
        setLabel();
    }

    @Override
    public void buildGuiView() {
        setLabel();

        PHash dataItem = (PHash) wState.getItemValue() ;
        TextView tv = new TextView(wRootGet()) ;
        // A null value is replaced by the text "n/a" before toHuman runs.
        tv.setText(toHuman(dataItem.getValue() != null ? "" + dataItem.getValue() : "n/a")) ;

        applyValueStyleTextView(tv) ;
        layout.addView(tv) ;
    }

    @Override
    public void saveData() {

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
    public void wOnClick(View view) {

    }
}
