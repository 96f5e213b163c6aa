/*
 * Shows a binary item as its label plus its byte count in view mode, and as the label alone in
 * edit mode; nothing is saved.
 */
package minenix.tsslib.pebble_classes.pebble_types;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import minenix.fitmentmanager.R;

import za.co.minenix.pebble.data.PBinary;

/**
 * Provides a basic component for binary data
 */

public class PebbleTypeBinary extends PebbleType {


    /**
     * Appends to layout without clearing it first, so it depends on layout having been set by
     * wInitIds.
     */
    public void buildGuiView() {
        setLabel();

        PBinary binary = (PBinary) wState.getItemValue();

        TextView valueText = new TextView(wRootGet());

        // For a 2048-byte value the text reads "Size: 2048".
        valueText.setText("Size: " +  binary.getValue().length);
        applyValueStyleTextView(valueText);

        layout.addView(valueText);

    }

    @Override
    public void wInitIds() {
        label = wViewFindById(R.id.generic_layout_linear_v_label_value_label);
        layout = wViewFindById(R.id.generic_layout_linear_v_label_value);
    }

    @Override
    public void buildGuiEdit() {

        setLabel();
        // Only a label required
    }

    @Override
    public void saveData() {

    }

    @Override
    public void wInitEvents() {

    }

    @Override
    public void wOnClick(View view) {

    }
}
