/*
 * Shows a label and a blank text line for a data speed item in view mode; edit mode sets only the
 * label and saveData keeps nothing. Both build methods use the label and layout that wInitIds
 * binds.
 */
package minenix.tsslib.pebble_classes.pebble_types;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import minenix.fitmentmanager.R;

public class PebbleTypeDataSpeed extends PebbleType {

    @Override
    public void buildGuiEdit() {
        setLabel();
    }

    @Override
    public void buildGuiView() {
        setLabel();

        TextView tv = new TextView(wRootGet()) ;
        // No value is read from wState, so the text is always empty.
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
