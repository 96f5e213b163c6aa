/*
 * Shows a time value as read-only text under the shared label. wInitIds binds the label and the
 * vertical layout. buildGuiView then casts the item value to PTime and adds a styled TextView
 * holding its string form. Edit mode only sets the label, and saveData writes nothing back.
 */
package minenix.tsslib.pebble_classes.pebble_types;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import minenix.fitmentmanager.R;

import za.co.minenix.pebble.data.PTime;

public class PebbleTypeTime extends PebbleType {

    @Override
    public void wInitIds() {
        this.label = (TextView) wViewFindById(R.id.generic_layout_linear_v_label_value_label);
        this.layout = (LinearLayout) wViewFindById(R.id.generic_layout_linear_v_label_value);
    }

    @Override
    public void wInitEvents() {

    }

    @Override
    public void wOnClick(View view) {

    }

    @Override
    public void buildGuiEdit() {
        setLabel();
    }

    @Override
	public void buildGuiView() {
		setLabel();
        // The cast expects the item value to be a PTime; any other PData subtype throws
        // ClassCastException here.
        PTime data = (PTime) wState.getItemValue();
        TextView dataView = new TextView(wRootGet());
        dataView.setText("" + data.getValue());
        applyValueStyleTextView(dataView);
        // The text is added to the layout bound in wInitIds, so that method must run before
        // building the view.
        layout.addView(dataView);
	}

	@Override
    public void saveData() {
		//noop
    }

}
