/*
 * Shows only a label and a blank line for a PGeoCoordinates item; edit mode adds just the label
 * and saveData stores nothing. wInitIds must bind label and layout before either build method
 * runs.
 */
package minenix.tsslib.pebble_classes.pebble_types;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import minenix.fitmentmanager.R;

import za.co.minenix.pebble.data.PGeoCoordinates;

public class PebbleTypeGeoCoordinates extends PebbleType {

    @Override
    public void buildGuiEdit() {
        setLabel();
    }

    @Override
    public void buildGuiView() {
        setLabel();

        PGeoCoordinates dataItem = (PGeoCoordinates) wState.getItemValue() ;
        TextView tv = new TextView(wRootGet()) ;
        // The cast item is not read further, so the coordinates never appear in the text.
        tv.setText("") ;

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
