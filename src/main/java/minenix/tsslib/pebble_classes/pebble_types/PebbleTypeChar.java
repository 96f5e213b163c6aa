/*
 * Shows a PChar value as text in view mode, while edit mode only sets the label and saveData
 * stores nothing, so the character is never changed here. wInitIds binds label and layout from the
 * generic label and value layout, and both build methods need them set first.
 */
package minenix.tsslib.pebble_classes.pebble_types;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import minenix.fitmentmanager.R;

import za.co.minenix.pebble.data.PChar;

public class PebbleTypeChar extends PebbleType {

    @Override
    public void buildGuiEdit() {
        setLabel() ;
    }

    @Override
    public void buildGuiView() {
        setLabel() ;

        PChar dataItem = (PChar) wState.getItemValue() ;
        TextView tv = new TextView(wRootGet()) ;
        // Concatenating with an empty string turns the value into its text form for setText.
        tv.setText(dataItem.getValue() + "") ;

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
