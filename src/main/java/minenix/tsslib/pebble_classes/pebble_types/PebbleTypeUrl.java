/*
 * Shows or edits a URL value below the shared label. In view mode, buildGuiView adds a styled
 * TextView. In edit mode, buildGuiEdit adds an edit field preloaded with the current value and
 * keeps it in a field. saveData later reads that field back into the same PUrl item, so the edit
 * build must come before a save for anything to be stored.
 */
package minenix.tsslib.pebble_classes.pebble_types;

import android.text.Editable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import minenix.fitmentmanager.R;

import za.co.minenix.pebble.data.PUrl;

public class PebbleTypeUrl extends PebbleType {

    /**
     * Set only by buildGuiEdit and read by saveData; stays null for the whole life of a view-mode
     * instance.
     */
    private AppCompatEditText editText;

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
        PUrl data = (PUrl) wState.getItemValue();
        editText = new AppCompatEditText(wRootGet());
        // A missing PUrl or a missing inner value both start the field empty, so the user never
        // sees the text "null".
        editText.setText(data != null && data.getValue() != null ? "" + data.getValue() : "");
        applyValueStyleTextEdit(editText);
        layout.addView(editText);
    }

    @Override
	public void buildGuiView() {
		setLabel();
        PUrl data = (PUrl) wState.getItemValue();
        TextView dataView = new TextView(wRootGet());
        // Unlike the edit path, this path needs a non-null PUrl; only a null inner value falls
        // back to an empty string.
        dataView.setText(data.getValue() != null ? "" + data.getValue() : "");
        applyValueStyleTextView(dataView);
        layout.addView(dataView);
	}

	@Override
    public void saveData() {
        // editText is created only in buildGuiEdit; in view mode there is nothing to save.
        if (editText == null) {
            return;
        }
        PUrl data = (PUrl) wState.getItemValue();
        Editable editableValue = editText.getText();
        // An edit field with no Editable is saved as an empty string rather than null.
        String stringValue = editableValue != null ? editableValue.toString() : "";
        // The change is written into the same PUrl object held by the state, so the new value is
        // visible through wState at once.
        data.setValue(stringValue);
    }

}
