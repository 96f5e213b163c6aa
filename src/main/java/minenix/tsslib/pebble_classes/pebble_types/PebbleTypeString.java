/*
 * Shows and edits a PString item. buildGuiEdit places the value in an AppCompatEditText held in
 * editText, buildGuiView passes it through toHuman and shows the result in a styled TextView,
 * hiding the label when the meta asks, and saveData writes the edit box text back.
 */
package minenix.tsslib.pebble_classes.pebble_types;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import minenix.fitmentmanager.R;

import za.co.minenix.pebble.data.PString;

public class PebbleTypeString extends PebbleType {

    /**
     * Null until buildGuiEdit runs, which marks edit mode for saveData.
     */
    private EditText editText;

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
        this.setLabel();
        PString stringValue = (PString) wState.getItemValue();
        editText = new AppCompatEditText (this.wRootGet());
        String s = "";
        if (stringValue.getValue() != null && !stringValue.getValue().isEmpty()) {
            s = "" + stringValue.getValue();
        }
        editText.setText(s);
        this.applyValueStyleTextEdit(editText);
        layout.addView(editText);
    }

    @Override
    public void buildGuiView() {
        PString stringValue = (PString) wState.getItemValue();
        if (stringValue.getMeta().isLabelVisible()) {
            this.setLabel();
        } else {
            layout.removeView(label);
        }
        TextView tw = new TextView (this.wRootGet());
        String s = this.toHuman(stringValue.getValue());
        // The result of toHuman, not the raw value, is checked, so a null or empty result shows
        // "n/a".
        if (s == null || s.isEmpty()) {
            s = "n/a";
        }
        tw.setText(s);
        this.applyValueStyleTextView(tw);
        layout.addView(tw);
    }

    @Override
    public void saveData() {
        // In edit mode the box text is stored as is, so clearing it saves an empty string.
        if (this.editText != null) {
            PString ps = (PString) wState.getItemValue();
            ps.setValue(editText.getText().toString());
        }
    }
}
