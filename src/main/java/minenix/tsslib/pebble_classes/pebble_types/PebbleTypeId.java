/*
 * Shows a PId item as read-only text: wInitIds binds the shared label and layout views,
 * buildGuiView then sets the label and appends a styled TextView holding the value, and edit mode
 * shows only the label.
 */
package minenix.tsslib.pebble_classes.pebble_types;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import minenix.fitmentmanager.R;

import za.co.minenix.pebble.data.PId;

public class PebbleTypeId extends PebbleType {

    @Override
    public void wInitIds() {
        label = (TextView) wViewFindById (R.id.generic_layout_linear_v_label_value_label);
        layout = (LinearLayout) wViewFindById (R.id.generic_layout_linear_v_label_value);
    }

    @Override
    public void wInitEvents() {

    }

    @Override
    public void wOnClick(View view) {

    }

    @Override
    public void buildGuiEdit() {
        // Edit mode adds no value widget, so saveData has nothing to read back and stays empty.
        this.setLabel();
    }

    @Override
    public void buildGuiView() {
        this.setLabel();
        PId idValue = (PId) wState.getItemValue();
        TextView tw = new TextView (this.wRootGet());
        tw.setText(idValue.getValue() + "");
        this.applyValueStyleTextView(tw);
        layout.addView(tw);
    }

    @Override
    public void saveData() {

    }
}
